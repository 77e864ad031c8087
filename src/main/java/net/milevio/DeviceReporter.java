/*
 * Forwards device-report results to the EventReporter singleton. Both methods read the operator
 * type from DeviceInfoCache using the stored context and compute two durations from the current
 * uptime. They pass the same fixed 0 and build identical calls except for the state, STATE_SUCCESS
 * or STATE_FAILURE. Unlike ApiReporter, neither method writes SdkConfig.currentState.
 */
package net.milevio;

import android.content.Context;
import android.os.SystemClock;

import app.callback.DeviceReportListener;
import com.chuanglan.shanyan_sdk.tool.EventReporter;
import config.SdkConfig;
import fenronia.network.DeviceInfoCache;

/**
 * Sends device events through EventReporter, sendCompact as a success and sendCompactAlt as a failure, with the fixed
 * flags false and 1.
 */
public class DeviceReporter implements DeviceReportListener {
    /**
     * Held for the object's lifetime and handed to DeviceInfoCache on every report.
     */
    private Context context;
    public DeviceReporter(Context context){
        this.context = context;
    }
    @Override
    public void sendCompact(int scene, int code, String result, String resultV2,
                            int reportType, long uptimeStart, long internalStart, long internalEnd) {
        // The operator type comes from the cache on every call.
        String operatorType = DeviceInfoCache.getInstance().getOperatorType(context);
        // Both durations end at the current uptime. With internalStart 200, internalEnd 700 and
        // now 900, internalDuration is 700 and totalDuration is 200. Two separate clock reads can
        // differ slightly.
        long totalDuration = SystemClock.uptimeMillis() - internalEnd;
        long internalDuration = SystemClock.uptimeMillis() - internalStart;
        EventReporter.getInstance().report(
                scene,
                code,
                result,
                resultV2,
                operatorType,
                reportType,
                0,
                SdkConfig.STATE_SUCCESS,
                uptimeStart,
                internalDuration,
                totalDuration,
                false,
                1
        );
    }

    /**
     * This mirrors sendCompact line for line, so any change to one method's arguments should be
     * copied to the other.
     */
    @Override
    public void sendCompactAlt(int scene, int code, String result, String resultV2,
                               int reportType, long uptimeStart, long internalStart, long internalEnd) {
        String operatorType = DeviceInfoCache.getInstance().getOperatorType(context);
        long totalDuration = SystemClock.uptimeMillis() - internalEnd;
        long internalDuration = SystemClock.uptimeMillis() - internalStart;
        EventReporter.getInstance().report(
                scene,
                code,
                result,
                resultV2,
                operatorType,
                reportType,
                0,
                SdkConfig.STATE_FAILURE,
                uptimeStart,
                internalDuration,
                totalDuration,
                false,
                1
        );
    }
}
