/*
 * Wraps the Douyin open SDK to share local images or videos and to check what the installed Douyin
 * app supports. Each SDK-facing method first calls init, which registers the client key from the
 * build config, then creates a DouYinOpenApi bound to the given activity. share dispatches a
 * ShareEntity by type to shareImage or shareVideo, and all their overloads end in shareCore.
 * shareCore builds a Share.Request, stores the listener on BdShareEntryActivity and hands the
 * request to the SDK. Failures come back as a false return, or through share as onShareError on
 * the listener.
 */
package com.prilanor.android.social.douyin.utils;

import annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.prilanor.android.social.common.model.ShareEntity;
import com.prilanor.android.social.common.model.SocialException;
import com.prilanor.android.social.common.share.ShareListener;
import com.prilanor.android.social.douyin.BuildConfig;
import com.prilanor.android.social.douyin.share.BdShareEntryActivity;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;
import java.util.Arrays;

public class TiktokUtils {

    private static final String TAG = "TiktokUtils";

    /**
     * Holds only static helpers, so construction is blocked.
     */
    private TiktokUtils() {

    }


    /**
     * Returns false without touching the SDK when the build-time client key is empty; otherwise
     * returns whatever DouYinOpenApiFactory.init reports. Each entry point calls it again, so
     * registration runs on every call rather than once.
     */
    public static boolean init() {

        String clientKey = BuildConfig.DOUYIN_CLIENT_KEY;//这里换成申请获得的client_key

        if (TextUtils.isEmpty(clientKey)) {
            Log.e(TAG, "Douyin client key is Empty");
            return false;
        }
        return DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));

    }

    public static boolean isSupportAuth(Activity activity) {
        // The init result is ignored here, so the support check runs even when no client key was
        // registered.
        init();
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
        return douyinOpenApi.isAppSupportAuthorization();
    }

    /**
     * 是否支持多图抖音能力
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isSupportMultiTag(Context context) {
        // 获取抖音版本检查是否支持
        try {
            // Throws NameNotFoundException when Douyin is not installed, and the catch below turns
            // that into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "com.ss.android.ugc.aweme", 0);
            // API 28 and later read the long version code. Both branches go through a String so
            // that one parse serves both. A long value beyond int range makes parseInt throw,
            // which also ends in false.
            String version = (Build.VERSION.SDK_INT >= 28) ?
                    String.valueOf(packageInfo.getLongVersionCode()) :
                    String.valueOf(packageInfo.versionCode);
            int versionCode = Integer.parseInt(version);
            //评估此版本是否支持图片多标签能力
            if (versionCode >= 100100) {
                // Versions at or above the threshold report support, including 100100 itself;
                // lower versions fall through to false.
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        // 默认都失败
        return false;
    }


    public static boolean isSupportShare(Activity activity) {
        init();
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
        return douyinOpenApi.isAppSupportShare();
    }

    /**
     * A null entity returns at once, and the listener is not notified. For both supported types
     * the entity's single url becomes a one-element path list through the varargs overloads, and
     * hashTagList is passed on as is.
     */
    public static void share(Activity activity, ShareEntity shareEntity, @Nullable ShareListener shareListener) {
        if (shareEntity == null) {
            return;
        }
        try {
            switch (shareEntity.type) {
                case localImage:
                    // A false return (for example when init fails) reaches the listener as an error.
                    if (!shareImage(activity, shareListener, shareEntity.hashTagList, shareEntity.url) && shareListener != null) {
                        shareListener.onShareError(new SocialException(-1, "douyin share failed"));
                    }
                    break;
                case localVideo:
                    if (!shareVideo(activity, shareListener, shareEntity.hashTagList, shareEntity.url) && shareListener != null) {
                        shareListener.onShareError(new SocialException(-1, "douyin share failed"));
                    }
                    break;
                default:
                    if (shareListener != null) {
                        // Unsupported types report code 0; a refused share and exceptions thrown
                        // while sharing report code -1.
                        shareListener.onShareError(new SocialException(0, "unknow fail type"));
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending the request lands here; the listener
            // hears of it only if one was given.
            if (shareListener != null) {
                shareListener.onShareError(new SocialException(-1, e.getLocalizedMessage()));
            }
        }

    }

    /**
     * 分享视频或者图片。
     * shareType 为 0 时分享视频，为 1 时分享图片。
     */
    public static boolean shareCore(Activity activity, int shareType, @Nullable ShareListener shareListener, @Nullable ArrayList<String> hashTagList, ArrayList<String> paths) {
        // Rejects a missing activity or an empty path list before init, so nothing is set up for
        // an unusable request.
        if (activity == null || paths == null || paths.size() == 0) {
            return false;
        }
        // A false init, for example from an empty client key, stops here before any listener is
        // stored.
        if (!init()) {
            return false;
        }

        //1. 初始化分享
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
        Share.Request request = new Share.Request();

        // 回调时返回至指定Activity
        request.callerLocalEntry = BdShareEntryActivity.class.getName();

        //2. 分享标签
        if (hashTagList != null && !hashTagList.isEmpty()) {
            // Tags are assigned only when at least one exists; a null or empty list leaves the
            // request field unassigned.
            request.mHashTagList = hashTagList;
        }

        //3. 分享的视频或图片url
        ImageObject imageObject;
        VideoObject videoObject;
        // Only 1 (images) and 0 (videos) attach media content. Each case wraps the same path list
        // in the matching media object and sets its own state string. After the switch the
        // listener is stored on BdShareEntryActivity before the request is sent, so it is in place
        // when the SDK returns to that activity.
        switch (shareType) {
            case 1:
                imageObject = new ImageObject();
                imageObject.mImagePaths = paths;

                MediaContent mediaContentImg = new MediaContent();
                mediaContentImg.mMediaObject = imageObject;
                request.mMediaContent = mediaContentImg;
                request.mState = "ww";
                break;
            case 0:
                videoObject = new VideoObject();
                videoObject.mVideoPaths = paths;

                MediaContent mediaContentVideo = new MediaContent();
                mediaContentVideo.mMediaObject = videoObject;
                request.mMediaContent = mediaContentVideo;
                request.mState = "ss";
                break;
        }

        //4. 回调
        BdShareEntryActivity.setShareListener(shareListener);

        //5. 分享
        return douyinOpenApi.share(request);
    }

    public static boolean shareImage(Activity activity, @Nullable ShareListener shareListener, @Nullable ArrayList<String> hashTagList, String... imagePaths) {
        // Copies the varargs array into a mutable ArrayList because shareCore and the SDK path
        // fields take ArrayList; one path gives a one-element list.
        return shareImage(activity, shareListener, hashTagList, new ArrayList<>(Arrays.asList(imagePaths)));
    }

    public static boolean shareVideo(Activity activity, @Nullable ShareListener shareListener, @Nullable ArrayList<String> hashTagList, String... videoPaths) {
        return shareVideo(activity, shareListener, hashTagList, new ArrayList<>(Arrays.asList(videoPaths)));
    }

    public static boolean shareImage(Activity activity, @Nullable ShareListener shareListener, @Nullable ArrayList<String> hashTagList, ArrayList<String> imagePaths) {
        // Type 1 selects the image branch of shareCore, and 0 in shareVideo selects the video
        // branch.
        return shareCore(activity, 1, shareListener, hashTagList, imagePaths);
    }

    public static boolean shareVideo(Activity activity, @Nullable ShareListener shareListener, @Nullable ArrayList<String> hashTagList, ArrayList<String> videoPaths) {
        return shareCore(activity, 0, shareListener, hashTagList, videoPaths);
    }

}
