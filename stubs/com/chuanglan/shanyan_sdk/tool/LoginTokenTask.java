// Stand-in for the one-key-login SDK's login-token request (the carrier sign-in service is not rebuilt): with a
// prefetched number that has not expired it answers 1000 with {token}, a random token; before init 1001, without
// a SIM operator 1002, without a prefetched number 1003.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;

import com.chuanglan.shanyan_sdk.process.ProcessLogger;

import org.json.JSONObject;

import app.util.SimSlotHelper;
import app.util.UuidUtils;
import config.SdkConfig;

public class LoginTokenTask {
    public static final int NO_PREFETCH = 1003;
    private static final LoginTokenTask instance = new LoginTokenTask();

    public static LoginTokenTask getInstance() {
        return instance;
    }

    public void start(final int processName, final long startTime, final long startUptime, final long uptime) {
        final InitTask init = InitTask.getInstance();
        init.run(new Runnable() {
            @Override
            public void run() {
                Context context = init.context();
                String operator = init.isInitialized() ? SimSlotHelper.getOperatorType(context) : null;
                int code;
                String result;
                if (!init.isInitialized()) {
                    code = InitTask.NOT_INITIALIZED;
                    result = "not initialized";
                } else if (operator == null) {
                    code = InitTask.NO_OPERATOR;
                    result = "no SIM operator";
                } else if (!PhoneInfoTask.isCached(context)) {
                    code = NO_PREFETCH;
                    result = "no prefetched number";
                } else {
                    code = 1000;
                    result = "{\"token\":" + JSONObject.quote(UuidUtils.randomId()) + "}";
                }
                ProcessLogger.getInstance().notifyLoginTokenCallbacks(code, 4, result, result,
                        operator == null ? "" : operator, processName, 4,
                        code == 1000 ? SdkConfig.STATE_SUCCESS : SdkConfig.STATE_FAILURE, startTime, startUptime,
                        uptime);
            }
        });
    }
}
