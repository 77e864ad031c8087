// Stand-in for the one-key-login SDK's prefetch-status cache (vendor code, not served): a used login token consumes
// the prefetched number, so its status in the SharedPreferencesUtils store is reset. It takes no Context: it uses the
// application context the SDK was given at init (InitTask's), and does nothing before there is one.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.InitTask;

public class CacheDisk {
    public static void clearPreInitInfoStatus() {
        Context context = InitTask.getInstance().context();
        if (context == null) {
            return;
        }
        SharedPreferencesUtils.putBoolean(context, "preInitStatus", false);
        SharedPreferencesUtils.putLong(context, "timeend", 0L);
    }
}
