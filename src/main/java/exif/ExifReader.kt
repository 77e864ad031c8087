/*
 * Turns encoded image bytes into the rotation their EXIF orientation asks for, using ExifInterface
 * over an in-memory stream.
 */
package exif

import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream

/** Reads the EXIF orientation of an encoded image. */
object ExifReader {
    /** The clockwise turn (0, 90, 180 or 270) that shows the image upright; 0 without EXIF or when unreadable. */
    @JvmStatic
    fun getRotationDegrees(bytes: ByteArray): Int = try {
        ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees
    } catch (e: Exception) {
        0
    }
}
