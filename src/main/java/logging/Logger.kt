/*
 * Writes info logs under one tag, switched by the CompressConfig.showLog flag, which is read again
 * on each call.
 */
package logging

import android.util.Log
import config.CompressConfig

/** The image compression part's log, written only while CompressConfig.showLog is on. */
object Logger {
    private const val TAG = "ImageCompress"

    @JvmStatic
    fun log(message: Any?) {
        if (CompressConfig.showLog) {
            // A null message prints as "null".
            Log.i(TAG, message.toString())
        }
    }
}
