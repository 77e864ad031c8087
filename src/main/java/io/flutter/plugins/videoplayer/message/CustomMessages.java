/*
 * Connects Flutter message channels for video caching and preloading to a Java implementation of
 * CustomVideoPlayerApi. The setup method registers one channel per API method through handle. Each
 * incoming map is decoded into a VideoCacheMessage or VideoPreloadMessage, and the matching API
 * method is called. The reply is a map holding either the answer or an error map built by
 * wrapError. Both message classes use the same string keys when building and reading maps, so a
 * map built by toMap is read back unchanged by fromMap.
 */
package io.flutter.plugins.videoplayer.message;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.videoplayer.utils.CommonKits;

import java.util.HashMap;
import java.util.List;

public class CustomMessages {

    /**
     * The message is the exception's toString(), which is the class name followed by any detail
     * message. The code and details are always null.
     */
    public static HashMap wrapError(Exception exception) {
        HashMap<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", null);
        errorMap.put("details", null);
        return errorMap;
    }

    /**
     * Only isCachedComplete sends a value back. The other methods reply with a null result once
     * they return without throwing.
     */
    public interface CustomVideoPlayerApi {
        void setCacheDir(VideoCacheMessage arg);

        VideoCacheMessage isCachedComplete(VideoCacheMessage arg);

        void deleteCache(VideoCacheMessage arg);

        void preloadVideos(VideoPreloadMessage arg);

        void cancelAllPreload();

        /**
         * Sets up one message channel per method, "dev.flutter.pigeon.CustomVideoPlayerApi.METHOD", or clears them
         * when api is null. A message is the argument's map (null for cancelAllPreload); the reply is a map with
         * "result" (the answer's map, or null) or "error" (from wrapError).
         */
        static void setup(BinaryMessenger binaryMessenger, CustomVideoPlayerApi api) {
            handle(binaryMessenger, "setCacheDir", api == null ? null : message -> {
                // StandardMessageCodec decodes maps as HashMap. A non-map message fails this cast,
                // and a null message fails inside fromMap; handle reports either failure as an
                // error reply.
                api.setCacheDir(VideoCacheMessage.fromMap((HashMap) message));
                return null;
            });
            handle(binaryMessenger, "isCachedComplete", api == null ? null
                    : message -> api.isCachedComplete(VideoCacheMessage.fromMap((HashMap) message)).toMap());
            handle(binaryMessenger, "deleteCache", api == null ? null : message -> {
                api.deleteCache(VideoCacheMessage.fromMap((HashMap) message));
                return null;
            });
            handle(binaryMessenger, "preloadVideos", api == null ? null : message -> {
                api.preloadVideos(VideoPreloadMessage.fromMap((HashMap) message));
                return null;
            });
            // The incoming message is ignored; nothing needs decoding.
            handle(binaryMessenger, "cancelAllPreload", api == null ? null : message -> {
                api.cancelAllPreload();
                return null;
            });
        }
    }

    /**
     * Lets each channel lambda throw checked exceptions, which handle catches and turns into error
     * replies.
     */
    private interface Call {
        Object run(Object message) throws Exception;
    }

    /**
     * For example, the method "preloadVideos" gives the channel
     * "dev.flutter.pigeon.CustomVideoPlayerApi.preloadVideos". A null call removes that channel's
     * handler instead of installing one.
     */
    private static void handle(BinaryMessenger binaryMessenger, String method, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                "dev.flutter.pigeon.CustomVideoPlayerApi." + method, new StandardMessageCodec());
        if (call == null) {
            channel.setMessageHandler(null);
            return;
        }
        // The reply is sent exactly once per message, even on failure, so the Dart caller always
        // gets an answer.
        channel.setMessageHandler((message, reply) -> {
            HashMap<String, Object> wrapped = new HashMap<>();
            try {
                // If run throws, "result" is never added, so the reply holds only "error".
                wrapped.put("result", call.run(message));
            } catch (Exception exception) {
                wrapped.put("error", wrapError(exception));
            }
            reply.reply(wrapped);
        });
    }

    /**
     * Every field may be null. The same class carries requests such as setCacheDir and deleteCache
     * as well as the isCachedComplete answer.
     */
    public static class VideoCacheMessage {

        private String cacheDir;

        private String cacheVideoUrl;

        private Boolean isCachedComplete;

        public String getCacheDir() {
            return cacheDir;
        }

        public String getCacheVideoUrl() {
            return cacheVideoUrl;
        }

        public Boolean getCachedComplete() {
            return isCachedComplete;
        }

        public void setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
        }

        public void setCacheVideoUrl(String cacheVideoUrl) {
            this.cacheVideoUrl = cacheVideoUrl;
        }

        public void setCachedComplete(Boolean cachedComplete) {
            isCachedComplete = cachedComplete;
        }

        /**
         * Null fields are still written as keys with null values.
         */
        public HashMap toMap() {
            HashMap<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("cacheDir", cacheDir);
            toMapResult.put("isCachedComplete", isCachedComplete);
            toMapResult.put("cacheVideoUrl", cacheVideoUrl);
            return toMapResult;
        }

        /**
         * A missing key leaves its field null. A value of the wrong type throws
         * ClassCastException, which handle turns into an error reply.
         */
        public static VideoCacheMessage fromMap(HashMap map) {
            VideoCacheMessage fromMapResult = new VideoCacheMessage();
            Object cacheDir = map.get("cacheDir");
            Object cachedComplete = map.get("isCachedComplete");
            Object cacheVideoUrl = map.get("cacheVideoUrl");
            fromMapResult.cacheDir = (String) cacheDir;
            fromMapResult.isCachedComplete = (Boolean) cachedComplete;
            fromMapResult.cacheVideoUrl = (String) cacheVideoUrl;
            return fromMapResult;
        }
    }

    public static class VideoPreloadMessage {

        public List<String> preloadList;

        public List<String> getPreloadList() {
            return preloadList;
        }

        /**
         * The "preloadList" value is converted to a list of strings by CommonKits.objToList.
         */
        public static VideoPreloadMessage fromMap(HashMap map) {
            VideoPreloadMessage fromMapResult = new VideoPreloadMessage();
            Object preloadList = map.get("preloadList");
            fromMapResult.preloadList = CommonKits.objToList(preloadList, String.class);
            return fromMapResult;
        }
    }

}
