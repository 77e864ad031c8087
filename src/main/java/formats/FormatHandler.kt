/*
 * Gives every output encoding one contract, so a caller picks a handler by code and passes the
 * same arguments; the implementation writes its bytes to the stream it is given.
 */
package formats

import android.content.Context
import java.io.OutputStream

/** Compresses an image file into one encoding, writing the result to an output stream. */
interface FormatHandler {
    fun handleFile(
        context: Context,
        path: String,
        outputStream: OutputStream,
        minWidth: Int,
        minHeight: Int,
        quality: Int,
        rotate: Int,
        keepExif: Boolean,
        inSampleSize: Int,
        numberOfRetries: Int
    )
}
