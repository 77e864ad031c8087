// Stand-in for Umeng's oppo vendor-channel add-on: with the app's OPPO key and secret it inits the HeyTap push
// SDK (com.heytap.mcssdk.PushService) and registers through it; the outcome is logged. Without keys it skips.
package org.android.agoo.oppo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.mcssdk.PushService;

import listener.PushCallback;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Log.i("Umeng", "OppoRegister.register skipped, no keys");
            return;
        }
        Log.i("Umeng", "OppoRegister.register appKey=" + appKey);
        PushService.getInstance().init(context, false).register(context, appKey, appSecret, new Callback());
    }

    private static class Callback implements PushCallback {
        @Override
        public void onRegister(int code, String registerId) {
            Log.i("Umeng", "OppoRegister onRegister " + code + " " + registerId);
        }

        @Override
        public void onUnRegister(int code) {
        }

        @Override
        public void onGetPushStatus(int code, int status) {
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
        }

        @Override
        public void onSetPushTime(int code, String result) {
        }

        @Override
        public void onError(int code, String message) {
            Log.e("Umeng", "OppoRegister onError " + code + " " + message);
        }
    }
}
