/*
 * Reads Huawei advertising-id info through reflection, so the HMS identifier library is needed
 * only at run time. It then pulls the id and the limit-ad-tracking flag out of that info object.
 * Callers fetch the info with getOaidWithRetry and pass the result to getId and
 * isLimitAdTrackingEnabled.
 */
package com.prilanor.flutter_android_msa;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class HuaweiOaid {
    private static String TAG = "HuaweiOaid";

    static public String getId(Object adInfo) throws Exception {
        // Returns null when adInfo is null or the call fails, because runInstanceMethod turns
        // those cases into null.
        return (String) Reflection.runInstanceMethod(adInfo, "getId", null);
    }

    static public Boolean isLimitAdTrackingEnabled(Object adInfo) throws Exception {
        return (Boolean) Reflection.runInstanceMethod(adInfo, "isLimitAdTrackingEnabled", null);
    }

    // try to get the OAID, retrying up to retriesLeft times on retriable failures
    static public Object getOaidWithRetry(Context context, Integer retriesLeft) {
        // Ends the recursion. Each retry passes one less, so a start of 3 allows at most three
        // attempts before giving up at 0.
        if (retriesLeft <= 0) {
            Log.e(TAG, "Failed to retrieve OAID - giving up");
            return null;
        }

        Log.d(TAG, "Attempting OAID retrieval, will retry " + retriesLeft.toString() + " more times");
        try {
            // Whatever the reflective call returns, null included, goes straight back to the
            // caller.
            return Reflection.runStaticMethod("com.huawei.hms.ads.identifier.AdvertisingIdClient",
                    "getAdvertisingIdInfo",
                    new Class[]{
                            Context.class},
                    context);
        }
        catch (Exception e) {
            Log.d(TAG, "OAID retrieval failed " + e.getLocalizedMessage());

            // if this is a retryable exception, retry recursively to decrement retriesLeft
            if (isRetriableException(e)) {
                return getOaidWithRetry(context, retriesLeft - 1);
            } else {
                return null;
            }
        }
    }

    // returns true if the invoked method failed with an IOException
    static private boolean isRetriableException(Exception e) {

        if (!(e instanceof InvocationTargetException))
            return false;

        InvocationTargetException invocationTargetException = (InvocationTargetException) e;

        if (invocationTargetException.getTargetException() instanceof IOException)
            return true;

        return false;
    }
}
