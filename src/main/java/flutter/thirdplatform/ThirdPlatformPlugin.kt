/*
 * Answers getPlatformVersion on the "vk_inland_thirdplatform" channel with the Android release
 * string, and every other method name gets notImplemented. Both onAttachedToEngine and the legacy
 * registerWith create the channel and install a new plugin instance as its handler, and detaching
 * does nothing.
 */
package flutter.thirdplatform

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class ThirdPlatformPlugin : FlutterPlugin, MethodCallHandler {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The engine's Dart executor serves as the messenger, and the attached instance itself is
        // not the handler.
        val channel = MethodChannel(
            flutterPluginBinding.flutterEngine.dartExecutor, "vk_inland_thirdplatform"
        )
        channel.setMethodCallHandler(ThirdPlatformPlugin())
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android " + Build.VERSION.RELEASE)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = Unit

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "vk_inland_thirdplatform")
            channel.setMethodCallHandler(ThirdPlatformPlugin())
        }
    }
}
