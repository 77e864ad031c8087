// Stand-in for China Mobile's quick-login SDK (carrier SDK, not served): it keeps no number cache here, so deleting
// the cache only logs.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.util.Log;

public class GenAuthnHelper {
    private static GenAuthnHelper instance;

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void delScrip() {
        Log.i("GenAuthnHelper", "delScrip");
    }
}
