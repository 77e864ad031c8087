/*
 * Answers the video cache calls from Dart. Attach builds one ExoCacheHelper for the app's package
 * and registers this object as the CustomVideoPlayerApi handler; detach unregisters it. Cache
 * checks and deletes go to that helper. setCacheDir, preloading and cancelling go to the
 * ExoPreloadHelper singleton, which setCacheDir hands the same helper.
 */
package io.flutter.plugins.videoplayer;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugins.videoplayer.cache.ExoCacheHelper;
import io.flutter.plugins.videoplayer.message.CustomMessages;
import io.flutter.plugins.videoplayer.prelaod.ExoPreloadHelper;

import java.io.File;
import java.util.List;

/**
 * The video cache's side of the player: CustomVideoPlayerApi over ExoCacheHelper (one cache folder, set by
 * setCacheDir), ExoPreloadHelper (the preload queue) and the URL-to-file map that ExoCacheHelper keeps.
 */
public class VideoCachePlugin implements FlutterPlugin, CustomMessages.CustomVideoPlayerApi {
    /**
     * Set only on attach; every API method reads it, so a call made before attach finds it null.
     */
    private ExoCacheHelper cacheHelper;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        cacheHelper = new ExoCacheHelper(context, context.getPackageName(), true);
        CustomMessages.CustomVideoPlayerApi.setup(binding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Passing null removes this handler from the messenger.
        CustomMessages.CustomVideoPlayerApi.setup(binding.getBinaryMessenger(), null);
    }

    @Override
    public void setCacheDir(CustomMessages.VideoCacheMessage arg) {
        // The preload singleton gets both the folder from Dart and this plugin's cache helper.
        ExoPreloadHelper.getInstance().init(arg.getCacheDir(), cacheHelper);
    }

    /** A URL cached whole is mapped to the file of its first cached span. */
    @Override
    public CustomMessages.VideoCacheMessage isCachedComplete(CustomMessages.VideoCacheMessage arg) {
        String url = arg.getCacheVideoUrl();
        CustomMessages.VideoCacheMessage answer = new CustomMessages.VideoCacheMessage();
        // The URL is echoed back so the caller can match the answer to its request.
        answer.setCacheVideoUrl(url);
        answer.setCachedComplete(cacheHelper.isCached(url));
        if (answer.getCachedComplete()) {
            List<File> slices = cacheHelper.getCachedSlices(url);
            cacheHelper.mapping(null, url, slices.get(0).getPath());
        }
        return answer;
    }

    @Override
    public void deleteCache(CustomMessages.VideoCacheMessage arg) {
        cacheHelper.delete(arg.getCacheVideoUrl());
    }

    @Override
    public void preloadVideos(CustomMessages.VideoPreloadMessage arg) {
        // The whole list from Dart is handed over; this plugin keeps no queue of its own.
        ExoPreloadHelper.getInstance().preloading(arg.getPreloadList());
    }

    @Override
    public void cancelAllPreload() {
        ExoPreloadHelper.getInstance().cancelAll();
    }
}
