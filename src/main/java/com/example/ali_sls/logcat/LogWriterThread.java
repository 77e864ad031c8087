/*
 * Copies a process's output into a file on a background HandlerThread. The whole copy loop runs
 * inside onLooperPrepared, so the looper processes no messages until the stream ends. The thread
 * then reports through OnFinishedListener whether any line was written and posts its own quit,
 * which runs once the looper starts. Lines that equal the previous one, ignoring case, and lines
 * that contain an ignored substring are skipped.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import android.os.Handler;
import android.os.HandlerThread;

import app.files.FileUtils;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Log输入流（系统）写入本地任务线程
 */
final class LogWriterThread extends HandlerThread {
    private static final String THREAD_NAME = "FileWriter";
    /**
     * Substring filter: any line containing one of these entries is not written.
     */
    private static final List<String> IGNORED_MESSAGES = new ArrayList();
    private static final Logger logger;
    private final Process process;
    private final String filePath;
    private LogWriterThread.OnFinishedListener listener;
    private String lastLine = "";
    /**
     * Set after each written line, so it stays false when every line was skipped or the stream was
     * empty.
     */
    private boolean wroteAny;

    public LogWriterThread(@NonNull Process process, @NonNull String filePath, @NonNull LogWriterThread.OnFinishedListener listener) {
        super(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.process = process;
        this.filePath = filePath;
        this.listener = listener;
        FileUtils.prepareFile(filePath, true, true, false);
    }

    public void onLooperPrepared() {
        super.onLooperPrepared();
        PrintWriter writer = null;
        BufferedReader reader = null;

        try {
            // Opens in append mode with autoflush, so each println reaches the file at once and
            // earlier content is kept.
            writer = new PrintWriter(new FileWriter(this.filePath, true), true);
            reader = new BufferedReader(new InputStreamReader(this.process.getInputStream(), StandardCharsets.UTF_8), 1024);

            while (true) {
                String line = reader.readLine();
                // End of stream ends the loop, whether or not anything was written.
                if (line == null) {
                    break;
                }

                if (line != null) {
                    // Only consecutive repeats are dropped: lines A, a, B, A write A, B, A. Lines
                    // that are later filtered out still become lastLine.
                    if (line.equalsIgnoreCase(this.lastLine)) {
                        continue;
                    }

                    this.lastLine = line;
                    boolean ignored = false;
                    Iterator<String> iterator = IGNORED_MESSAGES.iterator();
                    while (iterator.hasNext()) {
                        if (line.contains(iterator.next())) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) {
                        continue;
                    }

                    writer.println(line);
                } else {
                    // Not reached: end of stream has already ended the loop.
                    Thread.sleep(10L);
                }

                this.wroteAny = true;
            }
        } catch (IOException e) {
            logger.errorWithStack(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != writer) {
                    writer.flush();
                    writer.close();
                }

                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Called from finally, so it runs both at the normal end of the stream and after an
            // IOException, before the quit is posted.
            this.listener.onFinished(this.wroteAny);
        }

        (new Handler()).post(new Runnable() {
            public void run() {
                LogWriterThread.this.quit();
            }
        });
    }


    static {
        IGNORED_MESSAGES.add("Attempted to change");
        IGNORED_MESSAGES.add("Reading a NULL string");
        logger = Logger.forClass(LogWriterThread.class);
    }


    public interface OnFinishedListener {
        void onFinished(boolean hasOutput);
    }
}
