// Stand-in for the one-key-login SDK's local number check (the carrier sign-in service is not rebuilt): after init,
// with a SIM operator, it answers 2000 with {token}, a random token, through ApiReporter; before init 1001, without
// a SIM operator 1002.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;

import org.json.JSONObject;

import app.util.SimSlotHelper;
import app.util.UuidUtils;
import net.milevio.ApiReporter;

public class AuthTokenTask {
    private static final AuthTokenTask instance = new AuthTokenTask();

    public static AuthTokenTask getInstance() {
        return instance;
    }

    public void start(final int processName, final long startTime, final long startUptime, final long uptime) {
        final InitTask init = InitTask.getInstance();
        init.run(new Runnable() {
            @Override
            public void run() {
                Context context = init.context();
                String operator = init.isInitialized() ? SimSlotHelper.getOperatorType(context) : null;
                ApiReporter reporter = new ApiReporter();
                if (!init.isInitialized()) {
                    reporter.writeFullAlt(InitTask.NOT_INITIALIZED, InitTask.NOT_INITIALIZED, "not initialized", "",
                            processName, "", startTime, startUptime, uptime);
                } else if (operator == null) {
                    reporter.writeFullAlt(InitTask.NO_OPERATOR, InitTask.NO_OPERATOR, "no SIM operator", "",
                            processName, "", startTime, startUptime, uptime);
                } else {
                    reporter.writeFull(2000, 2000, "{\"token\":" + JSONObject.quote(UuidUtils.randomId()) + "}",
                            operator, processName, operator, startTime, startUptime, uptime);
                }
            }
        });
    }
}
