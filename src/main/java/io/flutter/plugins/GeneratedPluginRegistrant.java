package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers every plugin of the app with an engine. A plugin that fails to attach is logged and skipped, so the
 * others still register.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new flutter.thirdplatform.ThirdPlatformPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin vk_inland_thirdplatform, flutter.thirdplatform.ThirdPlatformPlugin", e);
        }
    }
}
