/*
 * Bridges Flutter method calls on the "flutter_umeng_collection" channel to the Umeng
 * configuration, analytics and crash SDKs. The channel is created only when an activity attaches,
 * or through the legacy registerWith. It uses the application context and messenger saved from the
 * engine binding, so onAttachedToEngine must have run first. onMethodCall routes each call by
 * name, reads its positional arguments, calls the SDK and answers the result, and unknown names
 * get notImplemented. The stored application context is what initCommon and onEvent hand to the
 * SDK.
 */
package app.config3

import android.app.Activity
import android.content.Context
import android.os.Build
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * 友盟埋点插件
 */
class UmengPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Replaced by a new channel object on each initChannel call, always with this instance as
     * handler.
     */
    private var channel: MethodChannel? = null
    private var activity: Activity? = null
    private var context: Context? = null

    /**
     * Saved engine binding, which both activity-attach callbacks dereference with !!, so they
     * throw if the engine was never attached or has already detached.
     */
    private var pluginBinding: FlutterPluginBinding? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        pluginBinding = flutterPluginBinding
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        pluginBinding = null
    }

    /**
     * Channel creation waits until an activity is present, pairing the engine's application
     * context and messenger with that activity.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        initChannel(
            context = pluginBinding!!.applicationContext,
            activity = binding.activity,
            messenger = pluginBinding!!.binaryMessenger,
        )
    }

    /**
     * Only the activity reference is cleared; the channel and its handler stay registered.
     */
    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * A configuration change brings a new activity, so the channel is rebuilt with it.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        initChannel(
            context = pluginBinding!!.applicationContext,
            activity = binding.activity,
            messenger = pluginBinding!!.binaryMessenger,
        )
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    /**
     * Stores both references and registers this plugin on a fresh channel; a repeat call replaces
     * the earlier channel object.
     */
    private fun initChannel(context: Context, activity: Activity, messenger: BinaryMessenger) {
        this.context = context
        this.activity = activity
        channel = MethodChannel(messenger, "flutter_umeng_collection")
        channel!!.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android " + Build.VERSION.RELEASE)
            }
            "initCommon" -> {
                // Positional list: index 0 is the app key, 2 the channel and 3 the secret key,
                // while index 1 is not read. A missing list becomes empty, so args[0] then throws
                // IndexOutOfBoundsException.
                val args = call.arguments<List<Any>>() ?: ArrayList()
                val appKey = args[0] as String
                val channel = args[2] as String
                val secretKey = args[3] as String
                // The isInit guard makes repeated initCommon calls skip re-initialisation, yet
                // each one still replies true.
                if (!UMConfigure.isInit) {
                    UMConfigure.init(
                        context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secretKey
                    )
                }
                result.success(true)
            }

            "setPageCollectionModeAuto" -> {
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                result.success(null)
            }

            "setPageCollectionModeManual" -> {
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
                result.success(null)
            }

            "onPageStart" -> {
                // The argument is the page name string, passed straight to the SDK.
                val args = call.arguments<String>()
                MobclickAgent.onPageStart(args)
                result.success(null)
            }

            "onPageEnd" -> {
                val args = call.arguments<String>()
                MobclickAgent.onPageEnd(args)
                result.success(null)
            }

            "onEvent" -> {
                // Index 0 is the event id, converted with toString, and index 1 must be a map of
                // attributes; any other type there throws ClassCastException before the reply.
                val args = call.arguments<List<Any>>() ?: ArrayList()
                MobclickAgent.onEventObject(
                    context,
                    args[0].toString(),
                    args[1] as MutableMap<String, Any>
                )
                result.success(null)
            }

            "reportError" -> {
                val args = call.arguments
                // Only a String payload is sent as a custom log of type "CustomException"; other
                // payloads are ignored, and either way the reply is an empty string.
                if (args is String) {
                    UMCrash.generateCustomLog(
                        args, "CustomException"
                    )
                }
                result.success("")
            }

            "onProfileSignIn" -> {
                // For a list like ["WB", "user42"], the first element is the provider and the
                // second the user id. If the first is null, only the id is passed, and a null list
                // signs in with an empty id.
                val args = call.arguments<List<String>>()
                if (args?.get(0) != null) {
                    MobclickAgent.onProfileSignIn(args[0], args[1])
                } else {
                    MobclickAgent.onProfileSignIn(args?.get(1) ?: "")
                }
                result.success(null)
            }

            "onProfileSignOff" -> {
                MobclickAgent.onProfileSignOff()
                result.success(null)
            }

            else -> {
                // Any other method name tells Dart that the call is not handled.
                result.notImplemented()
            }
        }
    }

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // In the legacy embedding, registration is skipped entirely when there is no activity,
            // so no channel exists in that case.
            val activity = registrar.activity() ?: return
            val plugin = UmengPlugin()
            registrar.publish(plugin)
            plugin.initChannel(
                context = registrar.context(),
                activity = activity,
                messenger = registrar.messenger()
            )
        }
    }
}
