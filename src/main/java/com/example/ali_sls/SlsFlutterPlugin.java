/*
 * Bridges the Flutter method channel "ali_sls" to SlsLogger. The engine binding is stored on
 * attach, and each attach or reattach to an activity calls setup, which records the application
 * context and activity and registers this instance as the channel's handler; registerWith does the
 * same through a Registrar. onMethodCall answers three methods: getPlatformVersion returns the
 * Android release, setConfig pushes connection settings into SlsLogger's static state and
 * initializes its client, and uploadLog builds and sends one log entry when the logger is
 * configured. Any other method name gets notImplemented.
 */
package com.example.ali_sls;

import annotation.NonNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;

/**
 * Flutter plugin forwarding the "ali_sls" channel to SlsLogger
 */
public class SlsFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String TAG = "AliSlsPlugin";

    /**
     * Names must match the logLevel strings sent from Dart exactly, since uploadLog compares them
     * with name(): "warn" matches but "WARN" does not.
     */
    public enum ChannelLogLevel {
        verbose,
        debug,
        info,
        warn,
        error
    }

    private Activity activity;
    private Context context;
    private MethodChannel channel;
    private FlutterPluginBinding pluginBinding;

    /**
     * Creates a new channel on each call and points it at this instance; every attach and reattach
     * calls it, so the latest messenger and activity replace earlier ones.
     */
    private void setup(Context context, Activity activity, BinaryMessenger messenger) {
        this.context = context;
        this.activity = activity;
        channel = new MethodChannel(messenger, "ali_sls");
        channel.setMethodCallHandler(this);
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final SlsFlutterPlugin plugin = new SlsFlutterPlugin();
        registrar.publish(plugin);
        plugin.setup(registrar.context(), registrar.activity(), registrar.messenger());
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Relies on onAttachedToEngine having stored pluginBinding first; the application context
        // taken here is what setConfig later hands to SlsLogger.
        setup(pluginBinding.getApplicationContext(), binding.getActivity(), pluginBinding.getBinaryMessenger());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        pluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromActivity() {
        // setConfig uses the application context, so it still works without an activity.
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Only the activity is cleared; context and channel stay set, so the handler stays
        // registered during a configuration change.
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        pluginBinding = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("setConfig")) {
            // setConfig implementation
            final HashMap arguments = (HashMap) call.arguments;
            // Each argument falls back to an empty string when absent, and SlsLogger.configure
            // ignores empty values, so omitting a key keeps the previously configured value
            // instead of clearing it.
            String endpoint = (String) (null == arguments.get("endpoint") ? "" : arguments.get("endpoint"));
            String project = (String) (null == arguments.get("project") ? "" : arguments.get("project"));
            String store = (String) (null == arguments.get("store") ? "" : arguments.get("store"));
            String accessKey = (String) (null == arguments.get("accessKey") ? "" : arguments.get("accessKey"));
            String accessKeySecret = (String) (null == arguments.get("accessKeySecret") ? "" : arguments.get("accessKeySecret"));
            String accessKeyToken = (String) (null == arguments.get("accessKeyToken") ? "" : arguments.get("accessKeyToken"));
            String source = (String) (null == arguments.get("source") ? "" : arguments.get("source"));

            // to compare access key before reconfigure
            boolean keyMatched = SlsLogger.matchesAccessKeyToken(accessKeyToken);
            // The token check must run before configure overwrites the stored token; when it
            // matches and a client already exists, initialize keeps that client instead of
            // building a new one.
            SlsLogger.configure(endpoint, project, store, accessKey, accessKeySecret, accessKeyToken, source);
            SlsLogger.initialize((Application) context.getApplicationContext(), keyMatched);

            result.success(null);
        } else if (call.method.equals("uploadLog")) {
            final HashMap arguments = (HashMap) call.arguments;
            String content = (String) (null == arguments.get("content") ? "" : arguments.get("content"));
            String logLevel = (String) (null == arguments.get("logLevel") ? "" : arguments.get("logLevel"));
            // Entries with empty content or level, or sent before all six connection values are
            // set, are dropped, and the call still reports success.
            if (SlsLogger.isConfigured() && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(logLevel)) {
                // default tag
                SlsLogger logger = SlsLogger.forTag("");
                // Each branch adds one entry to a fresh logger and uploads it; a level string
                // matching none of the five names adds nothing and sends nothing.
                if (logLevel.equals(ChannelLogLevel.verbose.name())) {
                    logger.verbose(content).upload();
                } else if (logLevel.equals(ChannelLogLevel.debug.name())) {
                    logger.debug(content).upload();
                } else if (logLevel.equals(ChannelLogLevel.error.name())) {
                    logger.error(content).upload();
                } else if (logLevel.equals(ChannelLogLevel.info.name())) {
                    logger.info(content).upload();
                } else if (logLevel.equals(ChannelLogLevel.warn.name())) {
                    logger.warn(content).upload();
                }
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        setup(pluginBinding.getApplicationContext(), binding.getActivity(), pluginBinding.getBinaryMessenger());
    }
}
