// Stand-in for Umeng's analytics SDK (Umeng's analytics servers are not reached): each call logs itself with its
// values under the tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "MobclickAgent.setPageCollectionMode " + mode);
    }

    public static void onPageStart(String page) {
        Log.i("Umeng", "MobclickAgent.onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("Umeng", "MobclickAgent.onPageEnd " + page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i("Umeng", "MobclickAgent.onEventObject " + eventId + " " + values);
    }

    public static void onProfileSignIn(String uid) {
        Log.i("Umeng", "MobclickAgent.onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        Log.i("Umeng", "MobclickAgent.onProfileSignIn " + provider + " " + uid);
    }

    public static void onProfileSignOff() {
        Log.i("Umeng", "MobclickAgent.onProfileSignOff");
    }
}
