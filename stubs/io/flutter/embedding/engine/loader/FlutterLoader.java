// Stand-in for the Flutter embedding (host program, not rebuilt): there is no Dart code to load, so starting
// only logs.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.util.Log;

public class FlutterLoader {
    /**
     * Unlike Flutter's loader, which throws when called off the main thread, this one makes no
     * thread check.
     */
    public void startInitialization(Context applicationContext) {
        Log.i("FlutterLoader", "startInitialization " + applicationContext.getPackageName());
    }
}
