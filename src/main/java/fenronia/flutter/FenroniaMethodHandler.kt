/*
 * Serves the "flutter_fenronia" method channel by sending each call name to a private method. Each
 * method either answers at once with a fixed or stored value, or forwards to the OneKeyLoginSdk
 * singleton and answers from its callback. checkAuthEnable reports the authEnabled flag, which is
 * written only when an initialize callback arrives. The SDK-backed calls turn a non-success code
 * into a Flutter error and a success into a string map read from the JSON text the SDK returns.
 */
package fenronia.flutter

import android.app.Activity
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import onekeylogin.OneKeyLoginSdk
import org.json.JSONException
import org.json.JSONObject

/**
 * Routes "flutter_fenronia" calls to OneKeyLoginSdk. Each SDK callback answers its Flutter call
 * exactly once, with either success or error.
 */
class FenroniaMethodHandler(private val activity: Activity) : MethodCallHandler {

    /**
     * Any name not listed gets notImplemented, which the Dart side sees as a missing plugin
     * method. The full call.arguments value is logged for every call.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        val method: String? = call.method
        Log.i(TAG, "MethodChannel onMethodCall method: $method ,arguments: ${call.arguments}")
        when (method) {
            "getPlatformVersion" -> getPlatformVersion(result)
            "getSDKVersion" -> getSdkVersion(call, result)
            "clearCache" -> clearCache(call, result)
            "checkAuthEnable" -> checkAuthEnable(call, result)
            "forbiddenLogReport" -> forbiddenLogReport(call, result)
            "initialize" -> initialize(call, result)
            "mobileCheck" -> mobileCheck(call, result)
            "preGetPhonenumber" -> preGetPhonenumber(call, result)
            "quickAuthLogin" -> quickAuthLogin(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Starts false and is read by checkAuthEnable, so that call answers false until an initialize
     * callback has stored its outcome. A later initialize overwrites it.
     */
    private var authEnabled = false

    private fun getSdkVersion(call: MethodCall, result: Result) {
        result.success("")
    }

    private fun clearCache(call: MethodCall, result: MethodChannel.Result) {
        result.success(false)
    }

    private fun checkAuthEnable(call: MethodCall, result: MethodChannel.Result) {
        result.success(authEnabled)
    }

    private fun forbiddenLogReport(call: MethodCall, result: MethodChannel.Result) {
        // A missing "forbidden" argument counts as false, so log reporting is turned on. The
        // Flutter answer is false in every case.
        val forbidden = call.argument<Boolean>("forbidden") ?: false
        OneKeyLoginSdk.getInstance().setLogReportEnabled(!forbidden)
        result.success(false)
    }

    private fun getPlatformVersion(result: Result) {
        result.success("")
    }

    private fun initialize(call: MethodCall, result: MethodChannel.Result) {
        // A missing appId becomes an empty string and a missing logEnable becomes false. Neither
        // value is checked before it reaches the SDK.
        val appId = call.argument<String>("appId") ?: ""
        val logEnable = call.argument<Boolean>("logEnable") ?: false
        OneKeyLoginSdk.getInstance().setLogEnable(logEnable)
        // The result is answered inside the SDK callback rather than on return, so the Dart future
        // stays pending until the SDK reports. Example: code 1022 stores true and answers true,
        // while any other code stores and answers false, never an error.
        OneKeyLoginSdk.getInstance().initialize(activity.applicationContext, appId) { code, answer ->
            Log.i(TAG, "初始化: code=$code, result=$answer")
            authEnabled = (code == 1022)
            result.success(authEnabled)
        }
    }

    private fun mobileCheck(call: MethodCall, result: MethodChannel.Result) {
        OneKeyLoginSdk.getInstance().mobileCheck { code, answer ->
            // the result carries the auth token, so only the code is logged
            Log.i(TAG, "本机认证: code=$code")
            // 2000 is the local check's success. Any other code goes to Flutter as a string error
            // code, with the SDK text as the message.
            if (code != 2000) {
                result.error(code.toString(), answer, null)
            } else {
                val map: MutableMap<String, String> = LinkedHashMap()
                // If answer is not valid JSON, the map stays empty and success is still sent from
                // finally, so the caller gets an empty map rather than an error.
                try {
                    val json = JSONObject(answer)
                    // optString gives an empty string when "token" is absent, so a JSON object
                    // without it still yields a map with one token entry.
                    map["token"] = json.optString("token")
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    result.success(map)
                }
            }
        }
    }

    private fun preGetPhonenumber(call: MethodCall, result: MethodChannel.Result) {
        // When no "timeOut" argument is sent, 4 is passed to setTimeOut before each prefetch.
        val timeOut = call.argument<Int>("timeOut") ?: 4
        OneKeyLoginSdk.getInstance().setTimeOut(timeOut)
        OneKeyLoginSdk.getInstance().preGetPhonenumber { code, answer ->
            Log.i(TAG, "预取号: code=$code, result=$answer")
            // Success here is 1022, unlike 2000 for mobileCheck and 1000 for quickAuthLogin.
            if (code != 1022) {
                result.error(code.toString(), answer, null)
            } else {
                val map: MutableMap<String, String> = LinkedHashMap()
                // As in mobileCheck, invalid JSON still ends in success with an empty map. A
                // parsed object always yields all four keys, each empty when missing from the
                // JSON.
                try {
                    val json = JSONObject(answer)
                    map["telecom"] = json.optString("telecom")
                    map["number"] = json.optString("number")
                    map["protocolName"] = json.optString("protocolName")
                    map["protocolUrl"] = json.optString("protocolUrl")
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    result.success(map)
                }
            }
        }
    }

    private fun quickAuthLogin(call: MethodCall, result: MethodChannel.Result) {
        OneKeyLoginSdk.getInstance().quickAuthLogin { code, answer ->
            // the result carries the auth token, so only the code is logged
            Log.i(TAG, "一键登录: code=$code")
            // Any code other than 1000 reaches Flutter as an error whose code is the number as
            // text, so 1001 becomes "1001", with the SDK text as the message.
            if (code != 1000) {
                result.error(code.toString(), answer, null)
            } else {
                val map: MutableMap<String, String> = LinkedHashMap()
                try {
                    val json = JSONObject(answer)
                    map["token"] = json.optString("token")
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    result.success(map)
                }
            }
        }
    }

    companion object {
        private const val TAG = "FenroniaTag"
    }
}
