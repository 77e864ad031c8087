/*
 * Thread that reads a stream line by line into a caller-supplied list until end of stream, then
 * runs a completion callback.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Description: 字节流数据收集 <br/>
 */

final class StreamGobbler extends Thread {
    private InputStream stream;
    private List<String> lines;
    private Runnable onDone;

    public StreamGobbler(InputStream stream, List<String> lines, @NonNull Runnable onDone) {
        this.stream = stream;
        this.lines = lines;
        this.onDone = onDone;
    }

    public void run() {
        try {
            // Decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream));

            String line;
            while ((line = reader.readLine()) != null) {
                this.lines.add(line);
            }
        } catch (IOException ignored) {

        } finally {
            // Runs even when reading fails with an IOException, which is swallowed; lines read
            // before the failure stay in the list.
            this.onDone.run();
        }
    }
}
