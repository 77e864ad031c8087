/*
 * Connects a Dart method channel named "flutter_umeng_push" to a push library. The engine binding
 * is stored when the plugin attaches to the engine, but the channel is created only when an
 * activity attaches, so Dart calls are answered only after onAttachedToActivity. onMethodCall
 * sends each call to a version, init, token or permission handler, and each handler answers
 * through a ResultWrapper. Events from the push library are converted to string maps and sent back
 * to Dart on the UI thread, using the event type's method name.
 */
package com.example.flutter_umeng_push

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.prilanor.android.push.common.model.PushEntity
import com.prilanor.android.push.common.model.ThirdPlatform
import com.prilanor.android.push.common.push.PushManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject
import resultwrapper.ResultWrapper

/** FlutterUmengPushPlugin */
class FlutterUmengPushPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  companion object {
    const val TAG = "FlutterUmengPushPlugin"
  }

  /**
   * Set in onAttachedToEngine and cleared in onDetachedFromEngine. The activity callbacks take the
   * messenger and application context from it with !!, so the engine must attach before any
   * activity does.
   */
  private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null

  private var context: Context? = null

  private var activity: Activity? = null

  private var channel : MethodChannel? = null

  /**
   * Sends the token to Dart as an "onDeviceToken" call and also returns it, so a "getDeviceToken"
   * request reaches both the result and any Dart listener. The token may be null.
   */
  private fun reportDeviceToken(): String? {
    val token = PushManager.getDeviceToken(ThirdPlatform.Umeng)
    channel?.invokeMethod("onDeviceToken", token)
    return token
  }

  /**
   * Every call builds a new MethodChannel and replaces the previous one, with this plugin as its
   * handler.
   */
  private fun setupChannel(messenger: BinaryMessenger, context: Context, activity: Activity) {
    channel = MethodChannel(messenger, "flutter_umeng_push")
    channel?.setMethodCallHandler(this)
    this.context = context
    this.activity = activity
  }

  /**
   * Takes the application context from the engine binding and the activity from the activity
   * binding.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    setupChannel(
      pluginBinding!!.binaryMessenger,
      pluginBinding!!.applicationContext,
      binding.activity,
    )

  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    pluginBinding = flutterPluginBinding
  }

  override fun onDetachedFromActivity() {
    // TODO: your plugin is no longer associated with an Activity. Clean up references.
  }
  /**
   * Copies map arguments into string pairs with toString, so {"umengChannel": "Umeng", "n": 1}
   * becomes "Umeng" and "1", and a null value becomes "null". Arguments that are not a map leave
   * the entity empty.
   */
  private fun initUPushSdk(call: MethodCall, resultWrapper: ResultWrapper) {
    val entity = mutableMapOf<String, String>()
    if (call.arguments is Map<*, *>) {
      val args = call.arguments as Map<*, *>
      args.forEach {
        entity[it.key.toString()] = it.value.toString()
      }
    }

    // The Dart result is not answered here. PushListenerAdapter answers it when init completes or
    // fails, and the trailing lambda forwards every later push event.
    PushManager.init(
      ThirdPlatform.Umeng,
      context!!,
      PushEntity(entity),
      PushListenerAdapter(resultWrapper),
      {
        Log.d(TAG, it.toString())
        // The event is sent on the activity's UI thread. If no activity is attached, it is logged
        // but never reaches Dart.
        activity?.runOnUiThread {
          channel?.invokeMethod(it.type.method, it.message.jsonToMap())
        }
      }
    )
  }

  private fun checkNotificationPermissions(resultWrapper: ResultWrapper) {
    val manager = NotificationManagerCompat.from(context!!)
    resultWrapper.success(manager.areNotificationsEnabled())

  }

  /**
   * Flattens only the top-level keys, so a nested object or array arrives as its JSON text.
   */
  private fun JSONObject.jsonToMap(): MutableMap<String, String> {
    val map = mutableMapOf<String, String>()
    this.keys().forEach {
      map[it] = this[it].toString()
    }
    return map
  }

  /**
   * Rebuilds the channel so that it holds the activity recreated after the configuration change.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    setupChannel(
      pluginBinding!!.binaryMessenger,
      pluginBinding!!.applicationContext,
      binding.activity,
    )
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    pluginBinding = null
  }
  override fun onDetachedFromActivityForConfigChanges() {
    // TODO: the Activity your plugin was attached to was destroyed to change configuration.
    // This call will be followed by onReattachedToActivityForConfigChanges().
  }
  /**
   * Each call is wrapped once, and the handler reached through the when block answers through that
   * wrapper.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    val resultWrapper = ResultWrapper(result)
    when (call.method) {
      "getPlatformVersion" -> resultWrapper.success("Android ${android.os.Build.VERSION.RELEASE}")
      "initUPushSDK" -> initUPushSdk(call, resultWrapper)
      "getDeviceToken" -> resultWrapper.success(reportDeviceToken())
      "haveNotificationPermissions" -> checkNotificationPermissions(resultWrapper)
      else -> result.notImplemented()
    }
  }
}
