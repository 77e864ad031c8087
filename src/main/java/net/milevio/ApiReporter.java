/*
 * Turns an auth-token result into a ProcessLogger callback: writeFull reports success and
 * writeFullAlt reports failure. Each method computes two durations from the current uptime and
 * stores the outcome in the shared SdkConfig.currentState. It then forwards the scene, code,
 * message, operator data, the fixed value 11, the outcome state and the timings. writeFullAlt
 * first wraps the raw message into error JSON.
 */
package net.milevio;

import android.os.SystemClock;

import app.callback.ReportListener;
import app.util.ResultJsonUtils;
import com.chuanglan.shanyan_sdk.process.ProcessLogger;
import config.SdkConfig;

public class ApiReporter implements ReportListener {


    @Override
    public void writeFull(int scene, int code, String msg, String operator,
                                            int operatorType, String traceId,
                                            long uptimeStart, long internalStart, long internalEnd) {
        // Both durations end at "now". With internalStart 1000, internalEnd 1500 and now 1800,
        // internalDuration is 800 and totalDuration is 300. Each line reads the clock separately,
        // so the two can differ by a millisecond.
        long totalDuration = SystemClock.uptimeMillis() - internalEnd;
        long internalDuration = SystemClock.uptimeMillis() - internalStart;
        // The state is set before the notification call, so it already holds success when
        // notifyAuthTokenCallbacks runs.
        SdkConfig.currentState.set(SdkConfig.STATE_SUCCESS);

        ProcessLogger.getInstance().notifyAuthTokenCallbacks(
                scene,
                code,
                msg,
                operator,
                traceId,
                operatorType,
                11,
                SdkConfig.STATE_SUCCESS,
                uptimeStart,
                internalDuration,
                totalDuration);
    }

    @Override
    public void writeFullAlt(int scene, int originalCode, String rawMsg, String operator,
                              int operatorType, String traceId,
                              long uptimeStart, long internalStart, long internalEnd) {
        // Only the message is replaced; originalCode is forwarded unchanged next to the built
        // JSON.
        String msg = ResultJsonUtils.buildErrorJson(originalCode, operator, rawMsg);

        long totalDuration = SystemClock.uptimeMillis() - internalEnd;
        long internalDuration = SystemClock.uptimeMillis() - internalStart;
        SdkConfig.currentState.set(SdkConfig.STATE_FAILURE);

        ProcessLogger.getInstance().notifyAuthTokenCallbacks(
                scene,
                originalCode,
                msg,
                operator,
                traceId,
                operatorType,
                11,
                SdkConfig.STATE_FAILURE,
                uptimeStart,
                internalDuration,
                totalDuration);
    }
}
