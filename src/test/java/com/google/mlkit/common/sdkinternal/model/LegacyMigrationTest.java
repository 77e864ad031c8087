package com.google.mlkit.common.sdkinternal.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.OooO00o_2;
import com.google.mlkit.common.sdkinternal.OooOo_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import mlkit.common.FreshMlKit;
import mlkit.common.MlKitContext;

@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationTest {
    @Test
    public void migratorMovesLegacyFilesAndDropsTheEmptyFolder() throws Exception {
        FreshMlKit.start();
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "migrated");
        target.mkdirs();
        OooO0OO_2 migrator = new OooO0OO_2(context, new OooO_2(MlKitContext.getInstance())) {
            @Override
            public String OooO0O0() {
                return "legacy_models";
            }

            @Override
            public void OooO0o(File file) {
                OooO0oO(file, new File(target, file.getName()));
            }
        };
        File legacy = migrator.OooO0OO();
        legacy.mkdirs();
        Files.write(new File(legacy, "model.tflite").toPath(), new byte[] {7});

        migrator.OooO0oo();
        Task<Void> done = migrator.OooO0Oo();
        long end = System.currentTimeMillis() + 5000;
        while (!done.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.isSuccessful());
        assertFalse(legacy.exists());
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(target, "model.tflite").toPath()));

        assertTrue(OooO0OO_2.OooO0o0("YWJj+ZGVm"));
        assertFalse(OooO0OO_2.OooO0o0("YWJj"));
        assertFalse(OooO0OO_2.OooO0o0("YWJj+ZGVm+"));
        assertFalse(OooO0OO_2.OooO0o0("YWJjZ+ZGVm"));
    }

    @Test
    public void cleanerRunsItsActionOnce() {
        AtomicInteger runs = new AtomicInteger();
        OooO00o_2.OooO00o_3 cleanable = new OooOo_2().register(new Object(), runs::incrementAndGet);
        cleanable.OooO00o();
        cleanable.OooO00o();
        assertEquals(1, runs.get());
    }
}
