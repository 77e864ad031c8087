// Stand-in for the one-key-login SDK's native network switch (vendor code backed by its libShanYCore.so, not served):
// it logs the request and switches nothing.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.util.Log;

public class s {
    public static void n(Context context) {
        Log.i("ShanYCore", "switch to the cellular network");
    }
}
