/*
 * Appends text lines to a file after creating its parent directories. If opening the file fails,
 * writer stays null and flush, println and close do nothing.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import app.files.FileUtils;

final class LogFileWriter {
    private final String filePath;
    private PrintWriter writer;

    public LogFileWriter(@NonNull String filePath) {
        this.filePath = filePath;
        try {
            FileUtils.ensureDirectories(FileUtils.getParentPath(filePath));
            // append=true keeps what the file already holds. autoflush writes out each println.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath, true)), true);
        } catch (IOException e) {
            // The failure is only printed; the object is still built, with writer left null.
            e.printStackTrace();
        }
    }

    public void close() {
        if (null != writer) {
            // Flushing before close pushes out any buffered text.
            writer.flush();
            writer.close();
        }
    }

    public void flush() {
        if (null != writer) {
            writer.flush();
        }
    }

    public void println(Object body) {
        if (null != writer) {
            writer.println(body);
        }
    }
}
