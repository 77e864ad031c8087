/*
 * Adds the app's Flutter plugins to an engine one by one, in a fixed order, each in its own try
 * block. Adding a plugin attaches it to the engine at once. A constructor or attach step that
 * throws an Exception is logged under one tag with the plugin's name and class, and the next
 * plugin is still tried. These blocks do not catch an Error.
 */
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
            // The first plugin; like every block below, a failure here only logs.
            flutterEngine.getPlugins().add(new flutter.thirdplatform.ThirdPlatformPlugin());
        } catch (Exception e) {
            // The message names both the plugin and its class, so a logged failure points to one
            // block.
            Log.e(TAG, "Error registering plugin vk_inland_thirdplatform, flutter.thirdplatform.ThirdPlatformPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.prilanor.flutter_android_msa.FlutterAndroidMsaPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_android_msa, com.prilanor.flutter_android_msa.FlutterAndroidMsaPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.ali_sls.SlsFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin ali_sls, com.example.ali_sls.SlsFlutterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new fenronia.flutter.FenroniaPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_fenronia, fenronia.flutter.FenroniaPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.flutter_umeng_push.FlutterUmengPushPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_umeng_push, com.example.flutter_umeng_push.FlutterUmengPushPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.socialshare.SocialSharePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin social_share_plugin, app.socialshare.SocialSharePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.config3.UmengPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_umeng_collection, app.config3.UmengPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.platform_profile.PlatformProfilePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin platform_profile, com.example.platform_profile.PlatformProfilePlugin", e);
        }
        try {
            // Registers ImageCompressPlugin, which opens the flutter_image_compress channel when
            // it attaches.
            flutterEngine.getPlugins().add(new image.compress.ImageCompressPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_image_compress, image.compress.ImageCompressPlugin", e);
        }
        try {
            // Registers VideoCachePlugin, which builds its cache helper and sets up the custom
            // video player API when it attaches.
            flutterEngine.getPlugins().add(new io.flutter.plugins.videoplayer.VideoCachePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin video cache, io.flutter.plugins.videoplayer.VideoCachePlugin", e);
        }
    }
}
