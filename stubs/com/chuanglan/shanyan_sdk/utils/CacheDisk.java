// Stand-in for the one-key-login SDK's prefetch-status cache (vendor code, not served): a used login token consumes
// the prefetched number, so its status in the SharedPreferencesUtils store is reset. It takes no Context and uses the
// store that earlier SDK calls opened.
package com.chuanglan.shanyan_sdk.utils;

public class CacheDisk {
    public static void clearPreInitInfoStatus() {
        SharedPreferencesUtils.putBoolean(null, "preInitStatus", false);
        SharedPreferencesUtils.putLong(null, "timeend", 0L);
    }
}
