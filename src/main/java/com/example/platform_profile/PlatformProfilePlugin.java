/*
 * Connects a Flutter method channel named "platform_profile" to Android-side work. That work
 * covers opening the notification settings, app store and social pages, reading device, network
 * and advertising-ID data, measuring and trimming directories, pinging a host and compressing
 * images. Setup always goes through setUpChannel, called from the legacy registrar path or from
 * the engine and activity attach callbacks. The activity and context live on the instance, while
 * the engine binding, the channel and the main-thread handler are static and shared by every
 * instance. Blocking work runs on a new thread and replies through postResult, which moves back to
 * the main looper, because Flutter expects channel replies on the platform thread.
 */
package com.example.platform_profile;

import annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.platform_profile.base.AppLifecycleObserver;
import com.example.platform_profile.util.ImageCompressor;
import com.example.platform_profile.util.pingKits.PingHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ping.PingRequest;
import utils.DeviceInfoUtil;
import utils.AppStoreLauncher;
import utils.SocialPageLauncher;
import utils.DirSizeUtil;
import utils.NetworkHelper;

public class PlatformProfilePlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Set on activity attach and reattach and cleared to null on either detach, so handlers that
     * pass it on can receive null between those callbacks.
     */
    private Activity activity;
    /**
     * Application context taken from the engine binding or the registrar; used for the advertising
     * ID, the user agent, the network type and image compression.
     */
    private Context context;
    private static final String LOG_TAG = "PlatformProfilePlugin";

    /**
     * Stored at engine attach so the later activity callbacks can reach the application context
     * and messenger; onAttachedToActivity depends on onAttachedToEngine having run first.
     */
    private static FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    /**
     * Bound to the main looper so replies produced on worker threads are delivered on the platform
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by every setUpChannel call and set to null at engine detach; it is also passed to
     * the lifecycle observer when that observer is created.
     */
    private static MethodChannel channel;
    /** The process lifecycle observer this instance added, removed again at engine detach. */
    private AppLifecycleObserver lifecycleObserver;


    /**
     * Builds the intent by SDK level and replies true once the activity has been started.
     */
    private void openNotificationSettings(Result result) {
        // With no activity attached there is no screen to start from, so the reply is false.
        if (activity == null) {
            result.success(false);
            return;
        }
        Intent intent = new Intent();
        // Direct to application notification settings page
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // API 26 and above use the official package extra.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // API 21 to 25 use the same action but pass the package and uid as plain string
                // extras.
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid",  activity.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // Earlier versions
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                // Reached below KitKat and also on API 20, because only 19 is matched exactly
                // above; these launches add NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure while building the intent, it falls back to the app details page
            // for this package.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * Routes the reply through the given instance's postResult, so the callback below can answer
     * from whatever thread it runs on.
     */
    public static void sendResult(PlatformProfilePlugin plugin, Result result, Object value) {
        plugin.postResult(result, value);
    }

    /**
     * A null result means nobody waits for an answer, so no thread is started; otherwise the
     * lookup leaves the calling thread because getAdvertisingIdInfo blocks and is not allowed on
     * the main thread.
     */
    private void fetchAdvertisingId(Result result) {
        if (result == null) {
            return;
        }
        new Thread(() -> queryAdvertisingId(result)).start();

    }

    /**
     * Shared by every attach path: it rebinds the activity and context, builds a new channel on
     * the messenger and makes this instance its handler, replacing any previous static channel.
     */
    private void setUpChannel(Context context, Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.context = context;
        channel = new MethodChannel(messenger, "platform_profile");
        channel.setMethodCallHandler(this);
    }

    /**
     * Any failure leaves the ID as an empty string, and the finally block makes sure exactly one
     * reply is posted either way.
     */
    private void queryAdvertisingId(Result result) {
        String advertisingId = "";
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = info.getId();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            postResult(result, advertisingId);
        }
    }

    /**
     * Runs on a worker thread. The whole directory is deleted once its size reaches the limit; for
     * example, a limit of 100 with a current size of 100 deletes it. The reply is true whether or
     * not anything was removed.
     */
    private void deleteMoreThanSizeDir(String targetPath, int targetSize, Result result) {
        long currentDirSize = DirSizeUtil.getSize(targetPath);
        if (targetSize <= currentDirSize) {
            // delete
            DirSizeUtil.deleteDir(true, targetPath);
        }
        postResult(result, true);
    }

    /**
     * Replies with the size as a decimal string, for example 2048 becomes "2048"; on failure the
     * string is "0".
     */
    private void getDirSize(String targetPath, Result result) {
        long dirSize = 0L;
        try {
            dirSize = DirSizeUtil.getSize(targetPath);
        } catch (Exception exception) {
            Log.e(LOG_TAG, exception.getMessage());
        } finally {
            postResult(result, dirSize + "");
        }
    }

    private static void replySuccess(Result result, Object value) {
        result.success(value);
    }

    /**
     * Trims only when the directory is strictly larger than the limit, so a directory exactly at
     * the limit is left alone. The reply is true even when an exception was logged.
     */
    private void keepSizeForDir(String path, long size, Result result) {
        try {
            long dirSize = DirSizeUtil.getSize(path);
            if (dirSize > size) {
                DirSizeUtil.trimToSize(path, size);
            }
        } catch (Exception exception) {
            Log.e(LOG_TAG, exception.getMessage());
        } finally {
            postResult(result, true);
        }
    }

    /**
     * The lambda captures result and value, so the worker thread can finish before the main looper
     * delivers the reply.
     */
    private void postResult(Result result, Object value) {
        mainHandler.post(() -> replySuccess(result, value));
    }

    /**
     * Must run after setUpChannel so the observer receives the current channel; the reference is
     * kept so engine detach can remove the same observer.
     */
    private void registerLifecycleObserver() {
        lifecycleObserver = new AppLifecycleObserver(context, channel);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Legacy registrar entry point: it initialises NetworkHelper, publishes the instance, binds
     * the registrar's context, activity and messenger, and then adds the lifecycle observer.
     */
    public static void registerWith(Registrar registrar) {
        NetworkHelper.init();
        PlatformProfilePlugin plugin = new PlatformProfilePlugin();
        registrar.publish(plugin);
        plugin.setUpChannel(registrar.context(), registrar.activity(), registrar.messenger());
        plugin.registerLifecycleObserver();
    }

    @Override
    public void onAttachedToActivity(@NonNull final ActivityPluginBinding binding) {
        // Rebuilds the channel with the stored engine binding's context and messenger, now adding
        // the attached activity.
        setUpChannel(flutterPluginBinding.getApplicationContext(), binding.getActivity(), flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        flutterPluginBinding = binding;
        // No activity exists yet, so calls that pass the activity see null until
        // onAttachedToActivity runs.
        setUpChannel(binding.getApplicationContext(), null, flutterPluginBinding.getBinaryMessenger());
        registerLifecycleObserver();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removes the observer added at engine attach and clears the shared channel.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        Map<String, Object> callArguments;
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "jumpDouyinPage":
                // Arguments arrive as a map and are handed on together with the activity, which
                // may be null at this point.
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpDouyinPage(callArguments, activity, result);
                break;
            case "jumpFacebookPage":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpFacebookPage(callArguments, activity, result);
                break;
            case "jumpInstagramPage":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpInstagramPage(callArguments, activity, result);
                break;
            case "jumpMessengerPage":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpMessengerPage(callArguments, activity, result);
                break;
            case "jumpSnapchatPage":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpSnapchatPage(callArguments, activity, result);
                break;
            case "jumpSystemWebBrowser":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpSystemWebBrowser(callArguments, activity, result);
                break;
            case "jumpTwitterPage":
                callArguments = (Map<String, Object>) call.arguments;
                SocialPageLauncher.jumpTwitterPage(callArguments, activity, result);
                break;
            case "getUserAgent":
                result.success(DeviceInfoUtil.getUserAgent(context));
                break;
            case "openAppStore":
                // Uses this app's own package when no packageName is given and treats a missing
                // isDomestic as false; the reply is null without waiting for the launch.
                AppStoreLauncher.openAppStore(call.argument("packageName") == null ? context.getPackageName() : (String) call.argument("packageName"),
                        call.argument("isDomestic") != null && (boolean) call.argument("isDomestic"),
                        activity);
                result.success(null);
                break;
            case "getNetType":
                result.success(NetworkHelper.getNetType(context));
                break;
            case "getAdvertisingId":
                fetchAdvertisingId(result);
                break;
            case "jumpSettingNotification":
                openNotificationSettings(result);
                break;
            case "deleteMoreThanSizeDir": {
                callArguments = (Map<String, Object>) call.arguments;
                String path = (String) callArguments.get("path");
                // The size must arrive as an Integer for this cast, unlike keepSizeForDir below.
                int size = (int) callArguments.get("size");
                // A null or empty path is reported as an error whose code is the method name.
                if (TextUtils.isEmpty(path)) {
                    result.error(call.method, "path is empty", "");
                    return;
                }
                // Work starts only when the path is an existing directory; otherwise there is nothing
                // to delete and the reply is true, as for a directory under the limit.
                if (DirSizeUtil.isDirectory(path)) {
                    // The work starts only when the path is an existing directory; otherwise the
                    // reply is true, as for a directory under the limit.
                    new Thread(() -> deleteMoreThanSizeDir(path, size, result)).start();
                } else {
                    result.success(true);
                }
                break;
            }
            case "getDirSize": {
                callArguments = (Map<String, Object>) call.arguments;
                String path = (String) callArguments.get("path");
                if (TextUtils.isEmpty(path)) {
                    result.error(call.method, "path is empty", "");
                    return;
                }
                // A path that is not a directory replies "0", the same string type the worker
                // returns.
                if (DirSizeUtil.isDirectory(path)) {
                    new Thread(() -> getDirSize(path, result)).start();
                } else {
                    result.success("0");
                }
                break;
            }
            case "keepSizeForDir": {
                callArguments = (Map<String, Object>) call.arguments;
                String path = (String) callArguments.get("path");
                // Parsing through toString accepts either an Integer or a Long, so a value such as
                // 5000000000, which exceeds the int range, still works.
                long keepSize = Long.parseLong(callArguments.get("size").toString());
                if (TextUtils.isEmpty(path)) {
                    result.error(call.method, "path is empty", "");
                    return;
                }
                if (DirSizeUtil.isDirectory(path)) {
                    new Thread(() -> keepSizeForDir(path, keepSize, result)).start();
                } else {
                    result.success(true);
                }
                break;
            }
            case "deviceIsNotch":
                // device_notch_state
                result.success(DeviceInfoUtil.isNotch(activity));
                break;
            case "pingNet":
                Map pingArguments = (Map) call.arguments;
                String domainOrIp = (String) pingArguments.get("ip");
                PingRequest pingRequest = new PingRequest(domainOrIp, 1, 15);
                PingHelper.ping(pingRequest, activity, new PingHelper.PingCallback() {
                    @Override
                    public void onResult(double delay) {
                        // The reply is the delay value passed to the callback, sent from whatever
                        // thread PingHelper uses for it.
                        result.success(delay);
                    }
                });
                break;
            case "getUnsafeBoundary":
                // Here the arguments are a bare Boolean rather than a map.
                boolean includeNotch = (Boolean) call.arguments;
                Rect safeRect = DeviceInfoUtil.getUnsafeBoundary(activity, includeNotch);
                // Each side of the rectangle is sent as a decimal string, for example a left of 0
                // becomes "0".
                Map<String, String> map = new HashMap<>();
                map.put("left", safeRect.left + "");
                map.put("top", safeRect.top + "");
                map.put("right", safeRect.right + "");
                map.put("bottom", safeRect.bottom + "");
                result.success(map);
                break;

            case "compressImage":
                Map paramsMap = (Map) call.arguments;
                String targetFileName = (String) paramsMap.get("cacheFileName");
                // A missing isCompressSize flag means false.
                boolean compressSize = paramsMap.get("isCompressSize") != null && (boolean) paramsMap.get("isCompressSize");
                // PNG is detected from the target name's suffix alone and is case-sensitive, so
                // "photo.PNG" counts as not PNG.
                boolean isPng = targetFileName.endsWith("png");
                ImageCompressor.compress(context, (String) paramsMap.get("originFilePath"), (String) paramsMap.get("cacheDir"), targetFileName, compressSize, new ImageCompressor.CompressListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(File file) {
                        // PNG results are posted to the main looper, while other results are
                        // replied to directly on the callback's thread.
                        if (isPng) {
                            sendResult(PlatformProfilePlugin.this, result, file.getAbsolutePath());
                        } else {
                            result.success(file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError() {
                        if (isPng) {
                            sendResult(PlatformProfilePlugin.this, result, null);
                        } else {
                            result.success(null);
                        }
                    }

                });
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // After a configuration change, rebinds the new activity and rebuilds the channel from the
        // stored engine binding.
        setUpChannel(flutterPluginBinding.getApplicationContext(), binding.getActivity(), flutterPluginBinding.getBinaryMessenger());
    }
}
