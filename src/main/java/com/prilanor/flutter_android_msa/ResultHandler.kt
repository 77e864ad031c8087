/*
 * Wraps a Flutter result so that at most one answer is delivered, posted to the main thread
 * through one Handler shared by all instances.
 */
package com.prilanor.flutter_android_msa

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

/**
 * Posts a single reply to the Flutter result on the main thread.
 */
class ResultHandler(var result: MethodChannel.Result?) {

    fun reply(reply: Any?) {
        // Taking the result and nulling it first means any later reply, replyError or
        // notImplemented call posts a no-op.
        val r = result
        result = null
        handler.post(Runnable { r?.success(reply) })
    }

    /**
     * Reply error
     */
    fun replyError(errorCode: String, errorMessage: String? = null, data: Any? = null) {
        val r = result
        result = null
        handler.post(Runnable { r?.error(errorCode, errorMessage, data) })
    }

    /**
     * Not implemented
     */
    fun notImplemented() {
        val r = result
        result = null
        handler.post(Runnable { r?.notImplemented() })
    }

    companion object {
        /**
         * One main-looper Handler serves every instance.
         */
        private val handler: Handler = Handler(
            Looper.getMainLooper()
        )
    }
}
