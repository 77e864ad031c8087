// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: its
// own log switch; once enabled, the client logs its requests under the tag "SdkLog".
package sdklog;

import android.util.Log;

public class SdkLog {
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("SdkLog", message);
        }
    }
}
