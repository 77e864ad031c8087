/*
 * Compresses one image file into one bitmap encoding. handleFile drives the retries, encode does
 * the decode, scale, turn and compress, and withExif carries the source's EXIF into JPEG output.
 * The only state is the format, so one instance can serve many calls at once. On OutOfMemoryError
 * the whole encode is redone with twice the sample size until the retries run out.
 */
package formats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Decodes the file (with the sample size), shrinks it, keeping its aspect ratio, as far as both sides stay at least
 * minWidth x minHeight (never enlarging), turns it by rotate degrees and encodes it in the format. When memory runs
 * out, each retry doubles the sample size. With keepExif, a JPEG keeps the source's EXIF facts.
 */
class BitmapFormat(private val format: Bitmap.CompressFormat) : FormatHandler {

    override fun handleFile(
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
    ) {
        // A sample size of zero or less is raised to 1, which means full size.
        var sampleSize = maxOf(inSampleSize, 1)
        var retriesLeft = numberOfRetries
        while (true) {
            val bytes = try {
                encode(path, minWidth, minHeight, quality, rotate, sampleSize)
            } catch (e: OutOfMemoryError) {
                // The count is read before it is decremented. With numberOfRetries 2, the sample
                // sizes go 1, 2, 4 and a third failure throws, so there are at most
                // numberOfRetries + 1 attempts.
                if (retriesLeft-- <= 0) throw IOException("out of memory compressing $path", e)
                sampleSize *= 2
                continue
            }
            // Only the finished bytes are written, in one call; the stream is left open for the
            // caller.
            outputStream.write(
                if (keepExif && format == Bitmap.CompressFormat.JPEG) withExif(context, path, bytes, rotate) else bytes
            )
            return
        }
    }

    private fun encode(path: String, minWidth: Int, minHeight: Int, quality: Int, rotate: Int, sampleSize: Int): ByteArray {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val decoded = BitmapFactory.decodeFile(path, options) ?: throw IOException("cannot decode $path")
        // Example: a 4000 x 3000 decode with a minimum of 1920 x 1080 gives max(0.48, 0.36) =
        // 0.48, so 1920 x 1440. A source smaller than the minimum gives a ratio above 1, which min
        // caps at 1.
        val scale = minOf(1f, maxOf(minWidth.toFloat() / decoded.width, minHeight.toFloat() / decoded.height))
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postRotate(rotate.toFloat())
        }
        // createBitmap applies the matrix and sizes the new bitmap to the turned bounds, so a turn
        // of 90 swaps width and height; filter smooths the scaling.
        val bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        val output = ByteArrayOutputStream()
        bitmap.compress(format, quality, output)
        // createBitmap can return the very same object when nothing changes, so it is recycled
        // only when it is distinct, which keeps the decode from being recycled twice.
        if (bitmap !== decoded) bitmap.recycle()
        decoded.recycle()
        return output.toByteArray()
    }

    /** The source's EXIF facts written into the compressed JPEG; the orientation only while the pixels are unturned. */
    private fun withExif(context: Context, path: String, bytes: ByteArray, rotate: Int): ByteArray {
        val source = ExifInterface(path)
        // ExifInterface saves only into a file, so the compressed bytes go through a temporary
        // file in the cache folder. That file is deleted in finally, even when copying fails.
        val temp = File.createTempFile("exif", ".jpg", context.cacheDir)
        try {
            temp.writeBytes(bytes)
            val target = ExifInterface(temp.absolutePath)
            // Kotlin's % keeps the sign, so -360 and 720 also count as unturned. With 90 the
            // orientation is dropped, because the pixels are already turned.
            val tags = if (rotate % 360 == 0) KEPT_TAGS + ExifInterface.TAG_ORIENTATION else KEPT_TAGS
            for (tag in tags) {
                // Tags the source lacks are skipped, and the target stays without them.
                source.getAttribute(tag)?.let { target.setAttribute(tag, it) }
            }
            target.saveAttributes()
            return temp.readBytes()
        } finally {
            temp.delete()
        }
    }

    companion object {
        /**
         * The facts kept are the times, the camera and author details, the exposure settings and
         * the GPS position.
         */
        private val KEPT_TAGS = listOf(
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_IMAGE_DESCRIPTION,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP
        )
    }
}
