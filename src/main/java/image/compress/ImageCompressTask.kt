/*
 * Runs an image compression request from a Flutter method call on the shared ResultHandler thread
 * pool and replies once with the outcome. Both paths cast a fixed positional argument list and can
 * read the EXIF rotation from the source file. They swap the target width and height for quarter
 * turns and add the EXIF angle to the requested rotation. Everything then goes to the handler that
 * FormatRegistry picks for the format code. compressToBytes replies with the encoded bytes and
 * compressToFile with the target path, while a caught failure replies null.
 */
package image.compress

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import config.CompressConfig
import exif.ExifReader
import formats.FormatRegistry
import logging.Logger

class ImageCompressTask(
    private val call: MethodCall, result: MethodChannel.Result
) : ResultHandler(result) {

    /**
     * Returns at once; reading, compression and the reply all happen on a pool thread.
     */
    fun startCompressToBytes(context: Context) {
        ResultHandler.threadPool.execute { compressToBytes(this, context) }
    }

    fun startCompressToFile(context: Context) {
        ResultHandler.threadPool.execute { compressToFile(this, context) }
    }

    /**
     * 压缩到二进制
     */
    private fun compressToBytes(task: ImageCompressTask, context: Context) {
        // Positional layout: path, minWidth, minHeight, quality, rotate, autoRotate, format,
        // keepExif, inSampleSize, numberOfRetries. Each entry is cast to its exact type, so a
        // mismatched value throws ClassCastException.
        val args = task.call.arguments as List<Any>
        val path = args[0] as String
        val minWidth = args[1] as Int
        val minHeight = args[2] as Int
        val quality = args[3] as Int
        val rotate = args[4] as Int
        val autoRotate = args[5] as Boolean
        val format = args[6] as Int
        val keepExif = args[7] as Boolean
        val inSampleSize = args[8] as Int
        val numberOfRetries = args[9] as Int
        // An unknown format code ends the task with a null reply before the file is read.
        val handler = FormatRegistry.findFormat(format)
            ?: run {
                Logger.log("No support format.")
                task.reply(null)
                return
            }
        // The whole file is read only to get the EXIF rotation; without autoRotate the rotation is
        // 0. A source that cannot be read replies null.
        val exif = if (autoRotate) {
            try {
                ExifReader.getRotationDegrees(File(path).readBytes())
            } catch (e: Exception) {
                if (CompressConfig.showLog) {
                    e.printStackTrace()
                }
                task.reply(null)
                return
            }
        } else 0
        // Quarter turns swap the bounds: minWidth 1920, minHeight 1080 and EXIF 90 give width 1080
        // and height 1920, and with rotate 90 the final rotation is 180.
        val swap = exif == 90 || exif == 270
        val width = if (swap) minHeight else minWidth
        val height = if (swap) minWidth else minHeight
        val finalRotate = rotate + exif
        // An in-memory sink, so the whole compressed image is held before it is replied as a byte
        // array.
        val output = ByteArrayOutputStream()
        try {
            handler.handleFile(
                context,
                path,
                output,
                width,
                height,
                quality,
                finalRotate,
                keepExif,
                inSampleSize,
                numberOfRetries
            )
            task.reply(output.toByteArray())
        } catch (e: Exception) {
            if (CompressConfig.showLog) {
                e.printStackTrace()
            }
            task.reply(null)
        } finally {
            // Closed on success and on failure alike; on success the bytes were already copied out
            // by toByteArray.
            output.close()
        }
    }

    /**
     * 压缩到文件
     */
    private fun compressToFile(task: ImageCompressTask, context: Context) {
        // Same layout as the bytes path, except that targetPath sits at index 4. This shifts
        // rotate to index 5 and every later entry up by one, for 11 entries in all.
        val args = task.call.arguments as List<Any>
        val path = args[0] as String
        val minWidth = args[1] as Int
        val minHeight = args[2] as Int
        val quality = args[3] as Int
        val targetPath = args[4] as String
        val rotate = args[5] as Int
        val autoRotate = args[6] as Boolean
        // Here the EXIF read comes before the format lookup, so an unreadable source replies null
        // even when the format code is unsupported.
        val exif = if (autoRotate) {
            try {
                ExifReader.getRotationDegrees(File(path).readBytes())
            } catch (e: Exception) {
                if (CompressConfig.showLog) {
                    e.printStackTrace()
                }
                task.reply(null)
                return
            }
        } else 0
        val format = args[7] as Int
        val keepExif = args[8] as Boolean
        val inSampleSize = args[9] as Int
        val numberOfRetries = args[10] as Int
        val handler = FormatRegistry.findFormat(format)
            ?: run {
                Logger.log("No support format.")
                task.reply(null)
                return
            }
        val swap = exif == 90 || exif == 270
        val width = if (swap) minHeight else minWidth
        val height = if (swap) minWidth else minHeight
        val finalRotate = rotate + exif
        // Opening the stream creates or truncates the target file, and a failure to open replies
        // null before any compression.
        val output = try {
            FileOutputStream(File(targetPath))
        } catch (e: Exception) {
            if (CompressConfig.showLog) {
                e.printStackTrace()
            }
            task.reply(null)
            return
        }
        try {
            handler.handleFile(
                context,
                path,
                output,
                width,
                height,
                quality,
                finalRotate,
                keepExif,
                inSampleSize,
                numberOfRetries,
            )
            // The success reply is the target path string, not the bytes.
            task.reply(targetPath)
        } catch (e: Exception) {
            if (CompressConfig.showLog) {
                e.printStackTrace()
            }
            task.reply(null)
        } finally {
            // Closing in finally releases the file handle whether or not compression succeeded.
            output.close()
        }
    }

}
