// Stand-in for a carrier quick-login SDK's tools (carrier SDK, not served): it keeps no cache here, so clearing it
// only logs.
package com.sdk.base.api;

import android.content.Context;
import android.util.Log;

public class ToolUtils {
    public static void clearCache(Context context) {
        Log.i("ToolUtils", "clearCache");
    }
}
