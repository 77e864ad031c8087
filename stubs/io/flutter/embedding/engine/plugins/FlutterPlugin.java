// Stand-in for the Flutter embedding (host program, not rebuilt): a plugin and what it gets on attach.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * Carries only the context, messenger and engine; Flutter's binding also gives texture and
     * platform-view registries and the assets.
     */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final FlutterEngine flutterEngine;

        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, FlutterEngine flutterEngine) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.flutterEngine = flutterEngine;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }
    }
}
