/*
 * Maps format codes to shared BitmapFormat instances that are built once, when the object first
 * loads. findFormat answers null for code 2 and for any unknown code, and the caller must handle
 * that.
 */
package formats

import android.graphics.Bitmap
import android.os.Build

/**
 * The format handlers by the Dart side's format code (jpeg 0, png 1, heic 2, webp 3). Only what Android's bitmap
 * encoder writes has a handler; another code finds none.
 */
object FormatRegistry {
    private val handlers: Map<Int, FormatHandler> = mapOf(
        0 to BitmapFormat(Bitmap.CompressFormat.JPEG),
        1 to BitmapFormat(Bitmap.CompressFormat.PNG),
        3 to BitmapFormat(webp())
    )

    @JvmStatic
    fun findFormat(code: Int): FormatHandler? = handlers[code]

    /**
     * WEBP is deprecated from API 30, where WEBP_LOSSY is chosen; earlier versions have only the
     * older constant.
     */
    @Suppress("DEPRECATION")
    private fun webp(): Bitmap.CompressFormat =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY
        else Bitmap.CompressFormat.WEBP
}
