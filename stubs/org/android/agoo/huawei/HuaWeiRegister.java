// Stand-in for Umeng's huawei vendor-channel add-on (the phone vendor's push service is not reached): register
// only logs.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("Umeng", "HuaWeiRegister.register " + application.getPackageName());
    }
}
