/*
 * Opens the flutter_image_compress method channel and turns each call into a new
 * ImageCompressTask, which gets the call, its result and the application context. Nothing is
 * compressed in this class.
 */
package image.compress

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The channel that starts ImageCompressTask: a file compressed to bytes, or into a target file.
 */
class ImageCompressPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Both lateinit fields are set here, so onMethodCall depends on attach having run first.
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "flutter_image_compress")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further calls from reaching this instance after detach.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each call gets its own task; any other method name answers notImplemented, so the caller
        // is not left waiting.
        when (call.method) {
            "compressWithFile" -> ImageCompressTask(call, result).startCompressToBytes(context)
            "compressWithFileAndGetFile" -> ImageCompressTask(call, result).startCompressToFile(context)
            else -> result.notImplemented()
        }
    }
}
