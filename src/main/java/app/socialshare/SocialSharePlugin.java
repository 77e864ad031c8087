/*
 * Flutter plugin that opens the "social_share_plugin" MethodChannel when attached to an engine,
 * then rebuilds it each time an activity attaches. Incoming method names are matched to ShareUtils
 * calls, which get the call, the current activity and the reply handle; unknown names are answered
 * as not implemented. The application context, channel and engine binding are static and shared by
 * all instances, while the activity belongs to each instance. onAttachedToEngine must run before
 * the activity callbacks, because they read the static binding.
 */
package app.socialshare;

import android.app.Activity;
import android.content.Context;

import com.cygnati.social_share_plugin.utils.ShareUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Routes calls on the "social_share_plugin" channel to the matching ShareUtils share method.
 */
public class SocialSharePlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    private static final String TAG = "SocialSharePlugin";

    /**
     * Null until an activity attaches and again after any detach; ShareUtils receives whatever
     * value it holds, null included.
     */
    private Activity activity;
    /**
     * Static, so a second engine attaching overwrites this and the following two fields for every
     * instance.
     */
    private static Context appContext;
    private static MethodChannel channel;
    private static FlutterPluginBinding pluginBinding;

    /**
     * Builds a new channel on every call and replaces the static one, so each attach registers a
     * fresh handler rather than reusing the old channel.
     */
    private void setupChannel(Context appContext, Activity activity, BinaryMessenger binaryMessenger) {
        this.activity = activity;
        SocialSharePlugin.appContext = appContext;
        channel = new MethodChannel(binaryMessenger, "social_share_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(final ActivityPluginBinding binding) {
        // Reads the static pluginBinding; if onAttachedToEngine has not run, this throws
        // NullPointerException.
        setupChannel(pluginBinding.getApplicationContext(), binding.getActivity(), pluginBinding.getBinaryMessenger());
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        pluginBinding = binding;
        // No activity exists at engine attach, so share calls made before onAttachedToActivity
        // receive null.
        setupChannel(pluginBinding.getApplicationContext(), null, pluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        // The channel stays registered, and later calls pass a null activity to ShareUtils.
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared only for the configuration change; onReattachedToActivityForConfigChanges then
        // supplies the new activity.
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        activity = null;
        // Releases the channel and binding of this engine only; a later engine's stay.
        if (pluginBinding == binding) {
            // Unregisters the handler before the reference is dropped, so the messenger stops
            // routing calls to this instance.
            channel.setMethodCallHandler(null);
            channel = null;
            pluginBinding = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // A String switch compares with equals, so names are case-sensitive: "shareToSms" reaches
        // the default branch, because the label is "shareToSMS".
        switch (call.method) {
            case "shareToSystem":
                ShareUtils.shareToSystem(call, activity, result);
                break;
            case "shareToTikTok":
                ShareUtils.shareToTikTok(call, activity, result);
                break;
            case "shareToMessenger":
                ShareUtils.shareToMessenger(call, activity, result);
                break;
            case "shareToWhatsApp":
                ShareUtils.shareToWhatsApp(call, activity, result);
                break;
            case "shareToSMS":
                ShareUtils.shareToSms(call, activity, result);
                break;
            case "shareToEmail":
                ShareUtils.shareToEmail(call, activity, result);
                break;
            case "shareToYoutube":
                ShareUtils.shareToYoutube(call, activity, result);
                break;
            case "shareToInstagram":
                ShareUtils.shareToInstagram(call, activity, result);
                break;
            case "shareToSnapChat":
                ShareUtils.shareToSnapChat(call, activity, result);
                break;
            case "shareToFacebook":
                ShareUtils.shareToFacebook(call, activity, result);
                break;
            case "shareToKuaiShou":
                ShareUtils.shareToKuaiShou(call, activity, result);
                break;
            case "shareToDouyin":
                ShareUtils.shareToDouyin(call, activity, result);
                break;
            default:
                // Answers the Dart side that the method is unknown, rather than leaving the call
                // without a reply.
                result.notImplemented();
                break;
        }

    }

    @Override
    public void onReattachedToActivityForConfigChanges(final ActivityPluginBinding binding) {
        // Same path as onAttachedToActivity: rebuilds the channel and binds the activity recreated
        // after the configuration change.
        setupChannel(pluginBinding.getApplicationContext(), binding.getActivity(), pluginBinding.getBinaryMessenger());
    }
}
