/*
 * Tests LegacyModelMigration moving files out of a legacy folder, its hash-format check, and a
 * PhantomCleaner's run-once cleaning. The migrator is subclassed to name the legacy folder and
 * send each file into a target folder. runMigration finishes asynchronously, so the test drives
 * the main looper until the migration task completes.
 */
package com.google.mlkit.common.sdkinternal.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.Cleaner;
import com.google.mlkit.common.sdkinternal.PhantomCleaner;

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
        LegacyModelMigration migrator = new LegacyModelMigration(context, new ModelFileHelper(MlKitContext.getInstance())) {
            @Override
            public String getLegacyModelDirName() {
                return "legacy_models";
            }

            @Override
            public void migrateLegacyFile(File file) {
                // Each legacy file goes into target under its own name, with migrateFile doing the
                // move.
                migrateFile(file, new File(target, file.getName()));
            }
        };
        File legacy = migrator.getLegacyModelDir();
        legacy.mkdirs();
        Files.write(new File(legacy, "model.tflite").toPath(), new byte[] {7});

        migrator.runMigration();
        Task<Void> done = migrator.getMigrationTask();
        // Pumps the main looper for up to five seconds; on timeout the task is still incomplete
        // and the success check fails.
        long end = System.currentTimeMillis() + 5000;
        while (!done.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.isSuccessful());
        // Once its only file is moved, the emptied legacy folder is deleted.
        assertFalse(legacy.exists());
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(target, "model.tflite").toPath()));

        // Accepted here: a four-character part, one '+', then another part. Rejected below: no
        // separator, a trailing '+', and a five-character first part.
        assertTrue(LegacyModelMigration.isValidHash("YWJj+ZGVm"));
        assertFalse(LegacyModelMigration.isValidHash("YWJj"));
        assertFalse(LegacyModelMigration.isValidHash("YWJj+ZGVm+"));
        assertFalse(LegacyModelMigration.isValidHash("YWJjZ+ZGVm"));
    }

    @Test
    public void cleanerRunsItsActionOnce() {
        AtomicInteger runs = new AtomicInteger();
        Cleaner.Cleanable cleanable = new PhantomCleaner().register(new Object(), runs::incrementAndGet);
        // The second clean does nothing, because the action has already run.
        cleanable.clean();
        cleanable.clean();
        assertEquals(1, runs.get());
    }
}
