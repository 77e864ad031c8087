// Stand-in for the one-key-login SDK's result reporter (its upload server is not rebuilt): each report is logged
// under the tag "EventReporter" while log reporting is enabled (SdkConfig.logReportEnabled).
package com.chuanglan.shanyan_sdk.tool;

import android.util.Log;

import config.SdkConfig;

public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(int code, int businessType, String result, String resultV2, String operator, int processName,
                       int task, int interfaceType, long reqTime, long startTime, long elapsed, boolean isAdd,
                       int count) {
        if (!SdkConfig.logReportEnabled) {
            return;
        }
        Log.i("EventReporter", "code=" + code + " businessType=" + businessType + " processName=" + processName
                + " task=" + task + " state=" + interfaceType + " operator=" + operator + " result=" + result
                + " isAdd=" + isAdd + " count=" + count);
    }
}
