/*
 * Flutter plugin that answers three calls on the flutter_android_msa channel. initSdk replies true
 * at once, while getOAID and getADID fetch device identifiers on a new thread and reply on the
 * main thread. The Google advertising ID is cached in gaid after the first non-empty lookup. Both
 * lookups use the activity field, so onAttachedToActivity must have run first, or the lateinit
 * access throws.
 */
package com.prilanor.flutter_android_msa

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterAndroidMsaPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private lateinit var activity: Activity
    /**
     * Cached advertising ID; while it is null or empty, the next getADID fetches it again.
     */
    private var gaid:String?=null
    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_android_msa")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext

    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            //初始化SDK
            "initSdk" -> {
                result.success(true)

            }
            "getOAID" -> {
                //在子线程获取 OAID，全零值视为无效
                Thread {
                    // Fetched on a worker thread. The reply is posted back through the activity's
                    // UI thread, because a Flutter Result must be answered on the main thread.
                    // A failed lookup answers an empty string, as getADID does.
                    val oaid = try {
                        OaidHelper(context).getOaid()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    activity.runOnUiThread {
                        if(oaid=="00000000-0000-0000-0000-000000000000"){
                            result.success("")
                        }else {
                            result.success(oaid)
                        }
                    }
                }.start()
            }
            "getADID" -> {
                 // Two calls made before the first fetch finishes each start their own lookup.
                 if(!TextUtils.isEmpty(gaid)){
                     result.success(gaid)
                 }else {
                     // ResultHandler posts the reply through the main looper, so unlike getOAID
                     // the reply itself does not go through the activity.
                     val resultHandler = ResultHandler(result)
                     //在子线程获取广告 ID
                     Thread {
                         try {
                             // getAdvertisingIdInfo blocks while it queries Play services, which
                             // is why it runs on this worker thread; a failure replies with an
                             // empty string rather than an error.
                             val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity)
                             gaid = adInfo.id
                             resultHandler.reply(gaid)
                         } catch (e: Exception) {
                             e.printStackTrace()
                             resultHandler.reply("")
                         }
                     }.start()
                 }
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // After this, channel calls no longer reach onMethodCall.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Only this hook sets activity; the detach hooks leave it in place, so calls made after
        // detaching still use the old activity.
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }
}
