// Stand-in for Umeng's vivo vendor-channel add-on (the phone vendor's push service is not reached): register
// only logs.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("Umeng", "VivoRegister.register " + context.getPackageName());
    }
}
