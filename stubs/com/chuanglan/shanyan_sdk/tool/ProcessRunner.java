// Stand-in for the one-key-login SDK's result reporter as ProcessLogger names it: the same reporter as EventReporter.
package com.chuanglan.shanyan_sdk.tool;

public class ProcessRunner {
    private static final ProcessRunner instance = new ProcessRunner();

    public static ProcessRunner getInstance() {
        return instance;
    }

    public void reportResult(int code, int businessType, String result, String resultV2, String operator,
                             int processName, int task, int interfaceType, long reqTime, long startTime,
                             long elapsed, boolean isAdd, int count) {
        EventReporter.getInstance().report(code, businessType, result, resultV2, operator, processName, task,
                interfaceType, reqTime, startTime, elapsed, isAdd, count);
    }
}
