// Stand-in for Umeng's crash-report SDK (Umeng's servers are not reached): a custom log is logged with its type
// under the tag "Umeng".
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
        Log.i("Umeng", "UMCrash.generateCustomLog " + type + " " + log);
    }
}
