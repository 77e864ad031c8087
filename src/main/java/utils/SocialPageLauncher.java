/*
 * Every jump method encodes the account and passes open three things: an app URI, the package
 * expected to handle it, and a web URL. open pins the URI to that package and switches to the web
 * URL when nothing in the package resolves it. It replies whether an activity started, and a null
 * activity gets false without any attempt. start, also used by AppStoreLauncher, turns
 * ActivityNotFoundException into false.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * Opens a profile page in its social app, or on the web when that app is absent. Each call takes the account as
 * "userId" (jumpSystemWebBrowser takes "url") and replies true once a page is started, false when none could be.
 */
public class SocialPageLauncher {
    private static final String TAG = "SocialPageLauncher";

    public static void jumpDouyinPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        // Uri.encode escapes characters such as / and ?, so the id stays within one path segment
        // and cannot add a query. A missing id becomes an empty segment.
        String id = Uri.encode(arg(args, "userId"));
        open(activity, result, "snssdk1128://user/profile/" + id, "com.ss.android.ugc.aweme",
                "https://www.douyin.com/user/" + id);
    }

    public static void jumpFacebookPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        String id = Uri.encode(arg(args, "userId"));
        open(activity, result, "fb://profile/" + id, "com.facebook.katana", "https://www.facebook.com/" + id);
    }

    public static void jumpInstagramPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        String id = Uri.encode(arg(args, "userId"));
        // The app target is an https link limited to the app's package. Without the app installed
        // it does not resolve, and the plain web profile opens instead.
        open(activity, result, "https://instagram.com/_u/" + id, "com.instagram.android",
                "https://www.instagram.com/" + id);
    }

    public static void jumpMessengerPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        String id = Uri.encode(arg(args, "userId"));
        open(activity, result, "fb-messenger://user/" + id, "com.facebook.orca", "https://m.me/" + id);
    }

    public static void jumpSnapchatPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        String id = Uri.encode(arg(args, "userId"));
        open(activity, result, "snapchat://add/" + id, "com.snapchat.android", "https://www.snapchat.com/add/" + id);
    }

    public static void jumpTwitterPage(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        String id = Uri.encode(arg(args, "userId"));
        open(activity, result, "twitter://user?screen_name=" + id, "com.twitter.android",
                "https://twitter.com/" + id);
    }

    public static void jumpSystemWebBrowser(Map<String, Object> args, Activity activity, MethodChannel.Result result) {
        // The url is not encoded, so it must already be a complete URI. A missing url becomes an
        // empty one.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg(args, "url")));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The && stops start from ever being reached with a null activity.
        result.success(activity != null && start(activity, intent));
    }

    private static String arg(Map<String, Object> args, String key) {
        // A null map or a missing key gives an empty string. Any other value goes through
        // toString, so a numeric id becomes its decimal text.
        Object value = args == null ? null : args.get(key);
        return value == null ? "" : value.toString();
    }

    private static void open(Activity activity, MethodChannel.Result result, String appUri, String appPackage,
                             String webUrl) {
        if (activity == null) {
            result.success(false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)).setPackage(appPackage);
        // A null result means the pinned package is absent or has no activity for this URI.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        result.success(start(activity, intent));
    }

    static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + intent.getData());
            return false;
        }
    }
}
