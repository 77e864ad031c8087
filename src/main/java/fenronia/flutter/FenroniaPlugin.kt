/*
 * Connects the "flutter_fenronia" channel to a FenroniaMethodHandler while an activity is
 * attached. The channel is created when the engine attaches. A new handler is set on each activity
 * attach and cleared on each detach, including detaches for configuration changes.
 */
package fenronia.flutter

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

class FenroniaPlugin : FlutterPlugin, ActivityAware {

    private var handler: FenroniaMethodHandler? = null
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_fenronia")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Because each attach builds a fresh handler, authEnabled is false again after a configuration
     * change until initialize runs again.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handler = FenroniaMethodHandler(binding.activity)
        channel.setMethodCallHandler(handler)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        handler = null
        channel.setMethodCallHandler(null)
    }
}
