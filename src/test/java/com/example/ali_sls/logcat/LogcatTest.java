package com.example.ali_sls.logcat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Idles the main looper until done, for at most 10 seconds. */
    static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(50);
        }
        return false;
    }

    @Test
    public void captureWritesTheDaysFileThenStartsCollectorWhenWriterEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the stand-in logcat's buffer is the app's android.util.Log output
        PrintStream buffer = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_BUFFER"), true), true);
        PrintStream console = ShadowLog.stream;
        ShadowLog.stream = buffer;
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            LogcatHelper.startLogcatCapture(app, "Capture", LogLevel.INFO, dir.getRoot().getPath());
            File day = new File(dir.getRoot(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".log");
            int[] n = {0};
            assertTrue(await(() -> {
                Log.i("Capture", "line " + ++n[0]);
                try {
                    return read(day).contains("I/Capture(");
                } catch (Exception e) {
                    return false;
                }
            }));
            assertFalse(read(day).contains("D/Capture"));

            // logcat ends: the writer then ends, having written, and the collector is bound to the same file
            Thread writer = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t instanceof LogWriterThread).findFirst().get();
            writer.interrupt();
            ProcessHandle.current().children()
                    .filter(p -> p.info().commandLine().orElse("").contains("logcat"))
                    .forEach(p -> {
                        p.descendants().forEach(ProcessHandle::destroy);
                        p.destroy();
                    });
            assertTrue(await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty()));
            Logger.stopCollector(app);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            ShadowLog.stream = console;
            buffer.close();
            Logger.setLevel(LogLevel.DEBUG);
        }
    }

    @Test
    public void collectorWritesLoggerLinesAtAndAboveItsLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(dir.getRoot(), "logs/collected.log");
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            Logger.startCollector(app, LogLevel.INFO, file.getPath());
            shadowOf(Looper.getMainLooper()).idle();
            Logger logger = Logger.forTag("Collected");
            logger.debug("low");
            logger.info("middle");
            logger.warn("high");
            logger.error("top");
            Logger.stopCollector(app);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
        String text = read(file);
        assertFalse(text.contains("low"));
        assertTrue(text.contains(" I/Collected: middle"));
        assertTrue(text.contains(" W/Collected: high"));
        assertTrue(text.contains(" E/Collected: top"));
    }

    @Test
    public void killPassEndsOnlyThisAppUsersLogcat() {
        ShadowProcess.setUid(14321);
        LogcatHelper.startLogcat(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> ShadowProcess.wasKilled(4242)));
        assertFalse(ShadowProcess.wasKilled(4243));
        assertFalse(ShadowProcess.wasKilled(4244));
    }
}
