/*
 * Measures round-trip delay to a host on a background thread and reports it on the main thread.
 * ping first runs the system ping tool and averages the per-echo times it parses from the output.
 * Only when that gives -1 (no echo lines, or any exception) does it fall back to an InetAddress
 * reachability probe timed with nanoTime. Both paths use -1 for failure, so the callback gets
 * either a mean in milliseconds or -1.
 */
package com.example.platform_profile.util.pingKits;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ping.PingRequest;

/**
 * Measures the delay to a host with the system's ping tool, or with a reachability probe where the tool is missing
 * or gets no echo back.
 */
public class PingHelper {
    private static final String TAG = "PingHelper";
    /**
     * Captures the number in fragments such as time=12.3 ms or time<1ms. For the second form the
     * value 1 is counted, so a sub-millisecond echo adds 1 rather than 0.
     */
    private static final Pattern ECHO_TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface PingCallback {
        void onResult(double delay);
    }

    /**
     * Runs on a worker thread and answers on the main thread: the mean delay in milliseconds, or -1 when the host
     * cannot be reached.
     */
    public static void ping(PingRequest request, Activity activity, PingCallback callback) {
        new Thread(() -> {
            double delay = pingTool(request);
            // Only a negative tool result triggers the probe; a tool result of 0 is kept.
            if (delay < 0) {
                delay = probe(request);
            }
            // The copy is needed because the posted lambda may only capture effectively final
            // locals.
            final double result = delay;
            mainHandler.post(() -> callback.onResult(result));
        }).start();
    }

    private static double pingTool(PingRequest request) {
        Process process = null;
        try {
            // -c gets the echo count and -W gets the timeout value. Stderr is merged into stdout,
            // so error text is read by the loop below, matches nothing and is ignored.
            process = new ProcessBuilder("ping", "-c", String.valueOf(request.count), "-W",
                    String.valueOf(request.timeout), request.host).redirectErrorStream(true).start();
            double total = 0;
            int echoes = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // Each matching line adds one echo. With replies of 10.0 and 14.0 ms, the result
                // is 24.0 / 2 = 12.0.
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = ECHO_TIME.matcher(line);
                    if (matcher.find()) {
                        total += Double.parseDouble(matcher.group(1));
                        echoes++;
                    }
                }
            }
            // The output has already reached end of stream here, so this waits for the exit for at
            // most timeout × count + 1 seconds, for example 2 × 4 + 1 = 9. Its result is ignored;
            // the echoes found decide the return value.
            process.waitFor((long) request.timeout * request.count + 1, TimeUnit.SECONDS);
            return echoes == 0 ? -1 : total / echoes;
        } catch (Exception e) {
            Log.w(TAG, "ping tool failed: " + e.getMessage());
            return -1;
        } finally {
            if (process != null) {
                // Runs on every path, including when waitFor timed out or parsing threw.
                process.destroy();
            }
        }
    }

    private static double probe(PingRequest request) {
        try {
            InetAddress address = InetAddress.getByName(request.host);
            long start = System.nanoTime();
            // The timeout is in seconds here and isReachable takes milliseconds, hence the × 1000.
            // Elapsed nanoseconds divided by 1e6 give milliseconds.
            if (address.isReachable(request.timeout * 1000)) {
                return (System.nanoTime() - start) / 1e6;
            }
        } catch (Exception e) {
            Log.w(TAG, "probe failed: " + e.getMessage());
        }
        return -1;
    }
}
