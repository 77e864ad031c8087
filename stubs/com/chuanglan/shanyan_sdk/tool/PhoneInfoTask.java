// Stand-in for the one-key-login SDK's number prefetch (the carrier sign-in service is not rebuilt): after init, a
// SIM of a known operator answers 1022 with {telecom, number, protocolName, protocolUrl}, the number masked from the
// SIM's line number; no SIM operator answers 1002. The answer stays cached in the SDK's preferences until it expires
// or ProcessLogger clears it.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.process.ProcessLogger;
import com.chuanglan.shanyan_sdk.utils.SPTool;

import org.json.JSONObject;

import app.util.SimSlotHelper;
import config.SdkConfig;

public class PhoneInfoTask {
    static final long VALIDITY_MS = 60 * 60 * 1000L;
    private static final PhoneInfoTask instance = new PhoneInfoTask();

    public static PhoneInfoTask getInstance() {
        return instance;
    }

    public void start(final int processName, Object unused, final long startTime, final long startUptime,
                      final long uptime) {
        final InitTask init = InitTask.getInstance();
        init.run(new Runnable() {
            @Override
            public void run() {
                int code;
                String result;
                String telecom = "";
                Context context = init.context();
                if (!init.isInitialized()) {
                    code = InitTask.NOT_INITIALIZED;
                    result = "not initialized";
                } else if (SimSlotHelper.getOperatorType(context) == null) {
                    code = InitTask.NO_OPERATOR;
                    result = "no SIM operator";
                } else {
                    code = 1022;
                    if (!isCached(context)) {
                        SPTool.putString(context, "telecom", SimSlotHelper.getOperatorType(context));
                        SPTool.putString(context, "number", maskedNumber(context));
                        SPTool.putLong(context, "timeend", System.currentTimeMillis() + VALIDITY_MS);
                        SPTool.putBoolean(context, "preInitStatus", true);
                        SdkConfig.scripCacheStatus.set(SdkConfig.SCRIP_CACHE_FILLED);
                    }
                    telecom = SPTool.getString(context, "telecom", "");
                    result = answer(telecom, SPTool.getString(context, "number", ""));
                }
                ProcessLogger.getInstance().notifyPhoneInfoCallbacks(code, 2, result, result, telecom, processName, 2,
                        code == 1022 ? SdkConfig.STATE_SUCCESS : SdkConfig.STATE_FAILURE, startTime, startUptime,
                        uptime);
            }
        });
    }

    /** A prefetched number that has not expired. */
    static boolean isCached(Context context) {
        return SPTool.getBoolean(context, "preInitStatus", false)
                && SPTool.getLong(context, "timeend", 0L) > System.currentTimeMillis();
    }

    private static String maskedNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = null;
        try {
            line = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (line == null) {
            return "";
        }
        String digits = line.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        return digits.length() < 7 ? "" : digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }

    private static String answer(String telecom, String number) {
        String protocolName;
        switch (telecom) {
            case "CMCC":
                protocolName = "中国移动认证服务条款";
                break;
            case "CUCC":
                protocolName = "中国联通认证服务协议";
                break;
            case "CTCC":
                protocolName = "中国电信天翼账号服务条款";
                break;
            default:
                protocolName = "";
        }
        try {
            return new JSONObject().put("telecom", telecom).put("number", number)
                    .put("protocolName", protocolName).put("protocolUrl", "").toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
