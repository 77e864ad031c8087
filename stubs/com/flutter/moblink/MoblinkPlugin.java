// Stand-in for MobTech's MobLink Flutter plugin (a deep-link service, not rebuilt): initSDK only logs whether
// the user agreed to the privacy terms, which the real SDK needs before it starts.
package com.flutter.moblink;

import android.content.Context;
import android.util.Log;

public class MoblinkPlugin {
    public static void initSDK(Context context, boolean privacyGranted) {
        Log.i("MoblinkPlugin", "initSDK privacyGranted=" + privacyGranted);
    }
}
