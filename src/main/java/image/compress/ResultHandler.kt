/*
 * Wraps a Flutter result so that it is answered at most once and always on the main looper, where
 * Flutter expects channel replies; subclasses share the thread pool.
 */
package image.compress

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Answers a Flutter call once, on the main thread, whichever thread the work ran on.
 */
open class ResultHandler(private var result: MethodChannel.Result?) {

    fun reply(value: Any?) {
        val r = result ?: return
        // Clearing the result makes every later reply return early.
        result = null
        handler.post { r.success(value) }
    }

    companion object {
        /**
         * One main-thread handler and one four-thread pool serve every instance.
         */
        private val handler = Handler(Looper.getMainLooper())

        /** The compressions run here, a few at a time. */
        val threadPool: ExecutorService = Executors.newFixedThreadPool(4)
    }
}
