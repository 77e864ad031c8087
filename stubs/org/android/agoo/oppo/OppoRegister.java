// Stand-in for Umeng's oppo vendor-channel add-on (the phone vendor's push service is not reached): register
// logs whether the vendor's app id and key were given.
package org.android.agoo.oppo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("Umeng", "OppoRegister.register "
                + (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? "skipped, no keys" : "appId=" + appId));
    }
}
