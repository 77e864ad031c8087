/*
 * Robolectric tests for logcat capture and log collection. LogcatHelper starts a logcat child
 * process whose output ProcessRunner writes to a file; once that writer ends, a LogCollector
 * service bound through ILogcatAidlInterface keeps writing Logger lines at or above its level into
 * the same file. Work here happens on other threads and through posted binds, so checks go through
 * await, which idles the main looper between polls. Tests that bind set the
 * robolectric.bindRealServices property and clear it in finally, because system properties outlive
 * a single test.
 */
package com.example.ali_sls.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.prilanor.android.logcat.ILogcatAidlInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A missing file reads as "", so polls and absence checks can run before the file exists
     * without throwing.
     */
    static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Idles the main looper until done, for at most 10 seconds. */
    static boolean await(BooleanSupplier done) {
        // The deadline is wall-clock time, so a poll of 50 ms sleeps runs about 200 rounds before
        // giving up.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks that other threads have posted, such as a bind
            // completing, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(50);
        }
        // Returning false instead of waiting forever lets the caller's assertTrue fail the test.
        return false;
    }

    @Test
    public void captureStartsCollectorOnTheDaysFileWhenLogcatEndsWithoutOutput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the stand-in logcat's buffer is empty, so logcat gives no output
        new FileOutputStream(System.getenv("LOGCAT_BUFFER")).close();
        // With this set, binds reach the actual service, so the collector really receives Logger
        // lines.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            LogcatHelper.startLogcatCapture(app, "Capture", LogLevel.INFO, dir.getRoot().getPath());
            // Capture starts asynchronously, so the test waits for a child process that isCapture
            // matches.
            assertTrue(await(() -> ProcessHandle.current().children().anyMatch(LogcatTest::isCapture)));
            // Descendants are ended before the process itself so that no grandchild keeps running
            // once logcat is gone.
            ProcessHandle.current().children().filter(LogcatTest::isCapture).forEach(p -> {
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
            });
            // the writer ends with nothing written, and the collector is bound to the same day's file
            File day = new File(dir.getRoot(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".log");
            Logger logger = Logger.forTag("Capture");
            // Both lines are logged on every round because the poll cannot tell when the collector
            // starts taking lines.
            assertTrue(await(() -> {
                logger.debug("low");
                logger.error("top");
                try {
                    return read(day).contains(" E/Capture: top");
                } catch (Exception e) {
                    return false;
                }
            }));
            // Although "low" was logged on every round, DEBUG is below the INFO level given to the
            // capture, so it never reaches the file.
            assertFalse(read(day).contains("low"));
            Logger.stopCollector(app);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            // The Logger level is static state shared with later tests, so it is put back to DEBUG
            // whatever happened above.
            Logger.setLevel(LogLevel.DEBUG);
        }
    }

    private static boolean isCapture(ProcessHandle process) {
        String command = process.info().commandLine().orElse("");
        // A process whose command line is unavailable gives "" and never matches.
        return command.contains("logcat") && command.contains("time");
    }

    @Test
    public void collectorWritesLoggerLinesAtAndAboveItsLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(dir.getRoot(), "logs/collected.log");
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            // The logs folder does not exist yet, so the later content checks also expect the
            // collector to create the parent directory.
            Logger.startCollector(app, LogLevel.INFO, file.getPath());
            // Idling lets the bind complete before any line is logged.
            shadowOf(Looper.getMainLooper()).idle();
            Logger logger = Logger.forTag("Collected");
            logger.debug("low");
            logger.info("middle");
            logger.warn("high");
            logger.error("top");
            Logger.stopCollector(app);
            shadowOf(Looper.getMainLooper()).idle();
            // a second stop, as a second startLogcat makes, unbinds nothing more
            Logger.stopCollector(app);
            // Exactly one unbound connection after two stops shows that the second stop was a
            // no-op.
            assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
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
    public void collectorKeepsTheDaysLinesAcrossSuspendAndASecondBind() throws Exception {
        File file = new File(dir.getRoot(), "day.log");
        Intent intent = new Intent().putExtra(Logger.EXTRA_LOG_FILE, file.getPath());
        // The service is created directly and onBind is called by hand, so no binding goes through
        // the application.
        LogCollector collector = Robolectric.setupService(LogCollector.class);
        ILogcatAidlInterface first = ILogcatAidlInterface.Stub.asInterface(collector.onBind(intent));
        first.postLog("one");
        first.suspend(true);
        first.suspend(false);
        first.postLog("two");
        ILogcatAidlInterface.Stub.asInterface(collector.onBind(intent)).postLog("three");
        // The expected text reads as a blank line for each bind followed by each posted line:
        // "\n", "one\n", nothing for the suspend and resume, "two\n", "\n" for the second bind,
        // then "three\n".
        assertEquals("\none\ntwo\n\nthree\n", read(file));
    }

    @Test
    public void writerEndsAndReportsWhenLogcatExitsAfterOutput() throws Exception {
        File file = new File(dir.getRoot(), "out.log");
        AtomicBoolean finished = new AtomicBoolean();
        // echo writes "one line" plus a newline and exits; the callback ignores its argument and
        // only records that the writer finished.
        ProcessRunner.startWriter(new ProcessBuilder("echo", "one line").start(), file.getPath(), wrote -> finished.set(true));
        assertTrue(await(finished::get));
        assertEquals("one line\n", read(file));
    }

    @Test
    public void killPassEndsOnlyThisAppUsersLogcat() {
        // The uid is fixed before startLogcat so that its kill pass runs against a known user.
        ShadowProcess.setUid(14321);
        LogcatHelper.startLogcat(RuntimeEnvironment.getApplication());
        // Only 4242 is expected to be killed; 4243 and 4244 must survive the pass.
        assertTrue(await(() -> ShadowProcess.wasKilled(4242)));
        assertFalse(ShadowProcess.wasKilled(4243));
        assertFalse(ShadowProcess.wasKilled(4244));
    }
}
