// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): makes the API. A share starts the DouYin
// app (when installed) with an intent of this stand-in's own: action ACTION_SHARE, the media paths, tags, state and
// the caller's package and answer activity as extras. The app answers by starting that activity with the extras
// KEY_TYPE (Share.TYPE_SHARE_RESPONSE), KEY_ERROR_CODE, KEY_ERROR_MSG and KEY_STATE, read by handleIntent.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION_SHARE = "com.bytedance.sdk.open.douyin.SHARE";
    public static final String KEY_MEDIA_TYPE = "douyin_media_type";
    public static final String KEY_PATHS = "douyin_paths";
    public static final String KEY_HASHTAGS = "douyin_hashtags";
    public static final String KEY_CLIENT_KEY = "douyin_client_key";
    public static final String KEY_CALLER_PACKAGE = "douyin_caller_package";
    public static final String KEY_CALLER_ENTRY = "douyin_caller_entry";
    public static final String KEY_TYPE = "douyin_type";
    public static final String KEY_ERROR_CODE = "douyin_error_code";
    public static final String KEY_ERROR_MSG = "douyin_error_msg";
    public static final String KEY_STATE = "douyin_state";

    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null || TextUtils.isEmpty(openConfig.clientKey)) {
            return false;
        }
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity);
    }

    private static final class Api implements DouYinOpenApi {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt(KEY_TYPE) != Share.TYPE_SHARE_RESPONSE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Share.Response response = new Share.Response();
            response.errorCode = extras.getInt(KEY_ERROR_CODE);
            response.errorMsg = extras.getString(KEY_ERROR_MSG);
            response.state = extras.getString(KEY_STATE);
            handler.onResp(response);
            return true;
        }

        @Override
        public boolean isAppSupportAuthorization() {
            return isAppSupportShare();
        }

        @Override
        public boolean isAppSupportShare() {
            try {
                activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean share(Share.Request request) {
            if (config == null || request.mMediaContent == null || request.mMediaContent.mMediaObject == null
                    || !isAppSupportShare()) {
                return false;
            }
            Intent intent = new Intent(ACTION_SHARE).setPackage(DOUYIN_PACKAGE)
                    .putExtra(KEY_MEDIA_TYPE, request.mMediaContent.mMediaObject instanceof ImageObject ? "image" : "video")
                    .putStringArrayListExtra(KEY_PATHS, request.mMediaContent.mMediaObject.paths())
                    .putStringArrayListExtra(KEY_HASHTAGS, request.mHashTagList)
                    .putExtra(KEY_STATE, request.mState)
                    .putExtra(KEY_CLIENT_KEY, config.clientKey)
                    .putExtra(KEY_CALLER_PACKAGE, activity.getPackageName())
                    .putExtra(KEY_CALLER_ENTRY, request.callerLocalEntry);
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
