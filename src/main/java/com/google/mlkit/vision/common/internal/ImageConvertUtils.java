/*
 * Turns images from InputImage or android.media.Image into upright bitmaps or NV21 byte buffers.
 * For bitmaps, YUV_420_888 planes and YV12 data are first repacked into NV21; NV21 is then
 * JPEG-encoded by YuvImage and decoded by BitmapFactory, and rotateBitmap crops and rotates the
 * result. For NV21 buffers, bitmap pixels are converted arithmetically, the YUV formats are
 * repacked, and NV21 input is passed on or copied. The shared instance keeps no fields, but
 * several methods rewind or move the position of the buffers they are given.
 */
package com.google.mlkit.vision.common.internal;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.Image.Plane;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import nullness.NonNull;

/** Convert bytebuffers from image formats to others. */
@KeepForSdk
public class ImageConvertUtils {

  /**
   * A single shared instance; it keeps no state between calls.
   */
  private static final ImageConvertUtils INSTANCE = new ImageConvertUtils();

  private ImageConvertUtils() {}

  /**
   * Shared by the YUV_420_888 and NV21 branches of convertToUprightBitmap; its MlKitException can
   * come only from nv21ToJpeg.
   */
  private final Bitmap nv21BufferToBitmap(
      ByteBuffer nv21Buffer, int width, int height, int rotationDegrees)
      throws MlKitException {
    // May return the buffer's own backing array without copying it.
    byte[] imageInBuffer = bufferToByteArray(nv21Buffer);
    // The NV21 data is converted to JPEG and decoded to a bitmap. The rotation step uses the
    // decoded bitmap's own size.
    byte[] data = nv21ToJpeg(imageInBuffer, width, height);
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    return rotateBitmap(bitmap, rotationDegrees, bitmap.getWidth(), bitmap.getHeight());
  }

  /**
   * Null strides make YuvImage assume tightly packed rows of width bytes, Y first and then the VU
   * pairs, which is the layout the repacking methods here produce.
   */
  private static byte[] nv21ToJpeg(@NonNull byte[] nv21Bytes, int width, int height)
      throws MlKitException {
    YuvImage yuvImage = new YuvImage(nv21Bytes, ImageFormat.NV21, width, height, null);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] jpegByteArray;
      try {
        // Quality 100 over the full frame. Any error from compression is rethrown after the stream
        // is closed.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        jpegByteArray = out.toByteArray();
      } catch (Throwable compressError) {
        // A failure while closing is attached to compressError as suppressed instead of replacing
        // it, the same shape try-with-resources produces.
        try {
          out.close();
        } catch (Throwable closeError) {
          zzae.addSuppressed(compressError, closeError);
        }
        throw compressError;
      }
      // On success the close runs outside the inner try, so an IOException from it goes straight
      // to the outer catch.
      out.close();
      return jpegByteArray;
    } catch (IOException e) {
      Log.w("ImageConvertUtils", "Error closing ByteArrayOutputStream");
      // Only an IOException from close becomes an MlKitException, with code 13.
      throw new MlKitException("Image conversion error from NV21 format", 13);
    }
  }

  /**
   * Returns the rotated {@link Bitmap} of a JPEG {@link Image}.
   */
  @NonNull
  @RequiresApi(VERSION_CODES.KITKAT)
  @KeepForSdk
  public Bitmap jpegImageToUprightBitmap(@RecentlyNonNull Image image, int rotationDegrees) {
    // Only JPEG passes this check, despite what the message says.
    Preconditions.checkArgument(image.getFormat() == ImageFormat.JPEG,
        "Only JPEG and YUV_420_888 are supported now");
    Plane[] planes = image.getPlanes();
    // A JPEG image must have exactly one plane.
    if (planes == null || planes.length != 1) {
      throw new IllegalArgumentException(
          "Unexpected image format, JPEG should have exactly 1 image plane");
    }
    // The plane is rewound so the whole compressed stream is copied, whatever was read before.
    ByteBuffer buffer = planes[0].getBuffer();
    ((Buffer) buffer).rewind();
    byte[] data = new byte[buffer.remaining()];
    // The relative get leaves the plane positioned at its limit. A later call rewinds first, so
    // converting the same image twice still reads every byte.
    buffer.get(data);
    // The decoded bitmap is cropped to the image's reported size before rotating.
    return rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), rotationDegrees, image.getWidth(), image.getHeight());
  }

    /** Returns the rotated {@link Bitmap} of an image.
     * @throws MlKitException if the image format is not supported. */
  @NonNull
  @KeepForSdk
  public Bitmap convertToUprightBitmap(@RecentlyNonNull InputImage inputImage)
      throws MlKitException {
    // Bitmap input is only cropped and rotated. The three YUV formats go through NV21 and JPEG
    // before the same step, and any other format fails with code 13.
    switch (inputImage.getFormat()) {
      case InputImage.IMAGE_FORMAT_BITMAP:
        return rotateBitmap(Preconditions.checkNotNull(inputImage.getBitmapInternal()), inputImage.getRotationDegrees(), inputImage.getWidth(), inputImage.getHeight());
      case ImageFormat.YUV_420_888:
        // The YUV path needs the plane API from level 19.
        if (Build.VERSION.SDK_INT < 19) {
          throw new MlKitException("Unsupported image format", 13);
        }
        // The repacked buffer wraps a fresh array with offset 0, so bufferToByteArray in
        // nv21BufferToBitmap takes that array without another copy.
        return nv21BufferToBitmap(yuv420888ToNv21Buffer(Preconditions.checkNotNull(inputImage.getPlanes()), inputImage.getWidth(), inputImage.getHeight()), inputImage.getWidth(), inputImage.getHeight(), inputImage.getRotationDegrees());
      case ImageFormat.NV21:
        // The stored buffer goes in as is. When it is heap-backed with offset 0, its array is used
        // and the buffer is untouched; otherwise it is rewound and read to its limit.
        return nv21BufferToBitmap(Preconditions.checkNotNull(inputImage.getByteBuffer()), inputImage.getWidth(), inputImage.getHeight(), inputImage.getRotationDegrees());
      case ImageFormat.YV12:
        // The repack rewinds this buffer and then reads it only with absolute gets, so afterwards
        // it sits at position 0 with its limit and contents unchanged.
        ByteBuffer imageInBuffer = Preconditions.checkNotNull(inputImage.getByteBuffer());
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int rotationDegrees = inputImage.getRotationDegrees();
        // forceCopy true yields a heap buffer, so array() has a backing array to return.
        byte[] nv21ByteArray = yv12ToNv21Buffer(imageInBuffer, true).array();
        byte[] jpegBytes = nv21ToJpeg(nv21ByteArray, width, height);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        // The JPEG covered the full width by height frame, so cropping to the decoded size keeps
        // the whole picture.
        return rotateBitmap(decoded, rotationDegrees, decoded.getWidth(), decoded.getHeight());
      default:
        throw new MlKitException("Unsupported image format", 13);
    }
  }

    /**
     * Returns the rotated bitmap of an image, using the bitmap it holds when there is one and
     * converting its data otherwise.
     */
    @NonNull
    @KeepForSdk
    public Bitmap getUprightBitmap(@RecentlyNonNull InputImage inputImage)
            throws MlKitException {
        // Bitmap-backed images take the same path as in the switch below.
        Bitmap bitmap = inputImage.getBitmapInternal();
        // A held bitmap wins whatever format is reported, so convertToUprightBitmap is reached
        // only for images without one.
        if (bitmap != null) {
            return rotateBitmap(bitmap, inputImage.getRotationDegrees(), inputImage.getWidth(), inputImage.getHeight());
        }
        return convertToUprightBitmap(inputImage);
    }

  /** Returns the image data as an NV21 {@link ByteBuffer}. */
  @NonNull
  @KeepForSdk
  public ByteBuffer convertToNv21Buffer(@RecentlyNonNull InputImage inputImage, boolean forceCopy) throws MlKitException {
    // forceCopy false gives direct buffers for bitmap and YV12 input. For NV21 input it returns
    // the stored buffer itself.
    ByteBuffer byteBuffer;
    // Bitmap, YUV_420_888 and YV12 input always give a new buffer. NV21 input gives a new one only
    // when forceCopy is set and the stored buffer is direct.
    switch (inputImage.getFormat()) {
      case InputImage.IMAGE_FORMAT_BITMAP:
        ByteBuffer yuvBuffer;
        // The bitmap's own size is used rather than InputImage's width and height, so the buffer
        // always matches the pixels read.
        Bitmap bitmap = Preconditions.checkNotNull(inputImage.getBitmapInternal());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The chroma size rounds both dimensions up. A 5x3 bitmap needs 15 Y bytes plus 2*2*3 = 12
        // VU bytes.
        int size = width * height;
        int[] pixels = new int[size];
        // Pixels arrive as row-major ARGB ints; alpha is ignored.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int ySize = size;
        int uvSize = (int) Math.ceil(height / 2.0) * 2 * (int) Math.ceil(width / 2.0);
        if (forceCopy) {
          yuvBuffer = ByteBuffer.allocate(ySize + uvSize);
        } else {
          yuvBuffer = ByteBuffer.allocateDirect(ySize + uvSize);
        }
        // Y takes the first width*height bytes; uvIndex starts right after them and advances two
        // bytes per 2x2 block.
        int yIndex = 0;
        int uvIndex = ySize;
        for (int r = 0; r < height; r++) {
          for (int c = 0; c < width; c++) {
            int color = pixels[r * width + c];
            // Integer BT.601 studio-range coefficients: Y spans 16 to 235, and U and V are centred
            // at 128.
            int red = (color >> 16) & 255;
            int green = (color >> 8) & 255;
            int blue = color & 255;
            // The +128 before each shift rounds to nearest. Pure red (255,0,0) gives Y =
            // ((16830+128)>>8)+16 = 82, U = ((-9690+128)>>8)+128 = 90 and V = ((28560+128)>>8)+128
            // = 240.
            int u = (((((red * -38) - (green * 74)) + (blue * 112)) + 128) >> 8) + 128;
            int v = (((((red * 112) - (green * 94)) - (blue * 18)) + 128) >> 8) + 128;
            // Absolute puts leave the position at 0, so the returned buffer reads from the start.
            yuvBuffer.put(yIndex++, (byte) Math.min(255, (((((red * 66) + (green * 129)) + (blue * 25)) + 128) >> 8) + 16));
            // One V and U pair for every 2x2 block of pixels.
            if (r % 2 == 0 && c % 2 == 0) {
              // V is written before U to keep NV21's VU order, and each pair takes the top-left
              // pixel's value with no averaging. A 5-pixel row writes pairs at columns 0, 2 and 4,
              // which is why the chroma size rounds up.
              yuvBuffer.put(uvIndex++, (byte) Math.min(255, v));
              yuvBuffer.put(uvIndex++, (byte) Math.min(255, u));
            }
          }
        }
        return yuvBuffer;
      case ImageFormat.YUV_420_888:
        if (Build.VERSION.SDK_INT < 19) {
          throw new MlKitException("Unsupported image format", 13);
        }
        // forceCopy is not consulted here; the result always wraps a fresh heap array.
        return yuv420888ToNv21Buffer(Preconditions.checkNotNull(inputImage.getPlanes()), inputImage.getWidth(), inputImage.getHeight());
      case ImageFormat.NV21:
        // forceCopy only guarantees a heap-backed result. A buffer that already has an array is
        // returned as is, and only direct buffers are copied.
        if (forceCopy) {
          byteBuffer = Preconditions.checkNotNull(inputImage.getByteBuffer());
          if (!byteBuffer.hasArray()) {
            ((Buffer) byteBuffer).rewind();
            // The copy spans index 0 to the limit, so bytes past the limit are dropped, and the
            // stored buffer is left positioned at its limit.
            byte[] imageInArray = new byte[byteBuffer.limit()];
            byteBuffer.get(imageInArray);
            return ByteBuffer.wrap(imageInArray);
          }
          return byteBuffer;
        }
        // Without forceCopy the caller gets the stored buffer itself.
        return Preconditions.checkNotNull(inputImage.getByteBuffer());
      case ImageFormat.YV12:
        return yv12ToNv21Buffer(Preconditions.checkNotNull(inputImage.getByteBuffer()), forceCopy);
      default:
        throw new MlKitException("Unsupported image format", 13);
    }
  }

  /**
   * Crops (0, 0, width, height) from the source, which must fit inside it or createBitmap throws
   * IllegalArgumentException. A nonzero rotation also sizes the output to the rotated bounds, so
   * 90 or 270 degrees turns a 640x480 crop into a 480x640 bitmap.
   */
  private static Bitmap rotateBitmap(
      Bitmap bitmap, int rotationDegrees, int width, int height) {
    // Even at rotation 0 the bitmap is cropped to width by height. Rotated output is filtered.
    if (rotationDegrees == 0) {
      return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    } else {
      Matrix matrix = new Matrix();
      matrix.postRotate(rotationDegrees);
      return Bitmap.createBitmap(
          bitmap, 0, 0, width,
            height, matrix, true);
    }
  }

  /**
   * Copies the samples of a plane into {@code buffer}, starting at {@code offset} and advancing
   * by {@code pixelStride} after each sample.
   */
  @TargetApi(19)
    private static final void unpackPlane(
            Plane plane,
            int planeWidth,
            int planeHeight,
            byte[] buffer,
            int offset,
            int pixelStride) {
    // After the rewind only absolute gets are used, so the plane buffer ends at position 0.
    ByteBuffer bb = plane.getBuffer();
    ((Buffer) bb).rewind();
    int rowStride = plane.getRowStride();
    int bufferSize = bb.limit();
    // Number of rows held by the plane buffer.
    int bufferHeight = (bufferSize + rowStride - 1) / rowStride;
    // An empty plane writes nothing.
    if (bufferHeight == 0) {
      return;
    }
    // Samples per row, scaled down by the plane's vertical subsampling.
    int bufferWidth = planeWidth / (planeHeight / bufferHeight);
    // Rounding the row count up also counts a last row that is shorter than rowStride. For
    // 640x480, a Y plane with stride 640 and limit 307200 gives 480 rows of 640 samples. A U plane
    // with stride 320 and limit 76800 gives 240 rows of 640/(480/240) = 320 samples each.
    for (int row = 0; row < bufferHeight; row++) {
      int rowStart = plane.getRowStride() * row;
      for (int col = 0; col < bufferWidth; col++) {
        // A plane pixel stride of 2 steps over every other byte, which picks one channel out of an
        // interleaved VU buffer.
        int colStart = rowStart + col * plane.getPixelStride();
        // Absolute reads skip the row padding. The output offset advances by the caller's stride,
        // so chroma samples interleave.
        buffer[offset] = bb.get(colStart);
        offset += pixelStride;
      }
    }
  }

  /**
   * Returns an NV21 {@link ByteBuffer} converted from a YV12 {@link ByteBuffer}.
   */
  @RecentlyNonNull
  @VisibleForTesting
  public static ByteBuffer yv12ToNv21Buffer(@RecentlyNonNull ByteBuffer byteBufferYv12, boolean forceCopy) {
    ((Buffer) byteBufferYv12).rewind();
    int bufferSize = byteBufferYv12.limit();
    // YV12 holds Y in 4/6 of the buffer, then V and U in 1/6 each. A 460800-byte buffer gives
    // 76800.
    int quarterSize = bufferSize / 6;
    ByteBuffer byteBufferNv21;
    if (forceCopy) {
      byteBufferNv21 = ByteBuffer.allocate(bufferSize);
    } else {
      byteBufferNv21 = ByteBuffer.allocateDirect(bufferSize);
    }
    // Absolute gets and puts leave both buffer positions unchanged.
    for (int i = 0; i < quarterSize * 4; i++) {
      // Preserving all Y pixels as they are in the transformed image
      byteBufferNv21.put(i, byteBufferYv12.get(i));
    }
    // Even output index i reads V at quarterSize*4 + i/2, and odd i reads U at quarterSize*5 +
    // i/2. With quarterSize 76800, output 307201 takes U's first byte from index 384000.
    for (int i = 0; i < quarterSize * 2; i++) {
      // Interleaving the V and U planes into alternating V and U bytes
      byteBufferNv21.put(quarterSize * 4 + i, byteBufferYv12.get(i % 2 * quarterSize + quarterSize * 4 + i / 2));
    }
    // A limit not divisible by 6 leaves the last few output bytes as zeros; for example, a limit
    // of 460803 copies only 460800 bytes.
    return byteBufferNv21;
  }

  /**
   * Returns an NV21 {@link ByteBuffer} built from the planes of a YUV_420_888 image.
   */
  @RequiresApi(19)
  @VisibleForTesting
  public static final ByteBuffer yuv420888ToNv21Buffer(Plane[] planes, int imageWidth, int imageHeight) {
    // The U and V planes either share one interleaved VU buffer, where V shifted by one byte
    // matches U, or are stored separately and are copied sample by sample.
    byte[] imageInArray =
        new byte[imageWidth * imageHeight + 2 * (imageWidth * imageHeight / 4)];
    // The output holds w*h Y bytes, then w*h/4 VU pairs. 640x480 gives 307200 + 153600 = 460800
    // bytes.
    int channelOffset = 0;
    int outputStride = 1;
    // A YUV_420_888 image orders its planes Y, U, V, which indexes 1 and 2 rely on.
    ByteBuffer uBuffer = planes[1].getBuffer();
    ByteBuffer vBuffer = planes[2].getBuffer();
    // The original position and limit are saved so they can be restored after the comparison.
    int vPos = vBuffer.position();
    // For 640x480 the chroma span is 2*640*480/4 = 153600 bytes, so the test needs 153598 bytes
    // left in V after skipping its first byte. compareTo gives 0 only when both buffers have the
    // same remaining count and equal bytes.
    int uLimit = uBuffer.limit();
    // Set position and limit to ByteBuffer to avoid array out-of-bound during the compare process.
    ((Buffer) vBuffer).position(vPos + 1);
    ((Buffer) uBuffer).limit(uLimit - 1);
    // V[1:] vs U[:-1]
    boolean interleaved =
        vBuffer.remaining() == (2 * imageWidth * imageHeight / 4 - 2) && vBuffer.compareTo(uBuffer) == 0;
    // restore the position and limit for subsequent access.
    ((Buffer) vBuffer).position(vPos);
    ((Buffer) uBuffer).limit(uLimit);
    // When V and U share one buffer offset by a byte, V minus its first byte has chroma size minus
    // 2 remaining and matches U minus its last byte.
    if (interleaved) {
      // Copy y channel data to output buffer
      planes[0].getBuffer().get(imageInArray, 0, imageWidth * imageHeight);
      channelOffset = imageWidth * imageHeight;
      // Copies w*h Y bytes in one run, which matches the image only when the Y row stride equals
      // the width. These relative gets advance the plane positions.
      ByteBuffer uBufferClone = planes[1].getBuffer();
      // The shared chroma buffer read from U runs U0 V1 U1 V2 and so on. V's first byte followed
      // by U's first 153599 bytes (for 640x480) therefore rebuilds V0 U0 V1 U1 through to the end.
      ByteBuffer vBufferClone = planes[2].getBuffer();
      // Copy the first V byte from the v plane buffer.
      vBufferClone.get(imageInArray, channelOffset, 1);
      // Copy rest data from u plane buffer.
      uBufferClone.get(imageInArray, channelOffset + 1, 2 * imageWidth * imageHeight / 4 - 1);
    } else {
      // Y is copied at stride 1 from offset 0.
      unpackPlane(planes[0], imageWidth, imageHeight, imageInArray, channelOffset, outputStride);

      channelOffset = imageWidth * imageHeight + 1;
      outputStride = 2;
      // U fills the odd chroma slots.
      unpackPlane(planes[1], imageWidth, imageHeight, imageInArray, channelOffset, outputStride);

      channelOffset = imageWidth * imageHeight;
      outputStride = 2;
      // V fills the even chroma slots, giving NV21's VU order.
      unpackPlane(planes[2], imageWidth, imageHeight, imageInArray, channelOffset, outputStride);
    }
    // The array is wrapped rather than copied, giving a heap buffer with offset 0 and position 0.
    return ByteBuffer.wrap(imageInArray);
  }

  /**
   * Copies a {@code ByteBuffer} from {@code sourceByteBuffer} by duplication. Copied instance will
   * have the same capacity and direction as the original one.
   */
  @RecentlyNonNull
  @KeepForSdk
  public ByteBuffer duplicateBuffer(@RecentlyNonNull ByteBuffer sourceByteBuffer) {
    // Rewinding the source discards any mark on it. Afterwards the copy holds bytes 0 to the
    // source limit, and both buffers sit at the source's original position.
    Preconditions.checkNotNull(sourceByteBuffer);
    int sourceCapacity = sourceByteBuffer.capacity();
    int sourcePosition = sourceByteBuffer.position();
    ByteBuffer duplicateByteBuffer;
    // The copy keeps the source's choice of direct or heap storage.
    if (sourceByteBuffer.isDirect()) {
      duplicateByteBuffer = ByteBuffer.allocateDirect(sourceCapacity);
    } else {
      duplicateByteBuffer = ByteBuffer.allocate(sourceCapacity);
    }
    // Copy the content up to the source limit.
    ((Buffer) duplicateByteBuffer).limit(sourceByteBuffer.limit());
    // Rewinding first means the copy starts at index 0, wherever the source was positioned.
    duplicateByteBuffer.put((ByteBuffer) ((Buffer) sourceByteBuffer).rewind());
    // Return ByteBuffer back to its original state.
    ((Buffer) duplicateByteBuffer).position(sourcePosition);
    ((Buffer) sourceByteBuffer).position(sourcePosition);
    return duplicateByteBuffer;
  }

  /**
   * Returns a byte array out of a {@code ByteBuffer}.
   */
  @RecentlyNonNull
  @KeepForSdk
  public byte[] bufferToByteArray(@RecentlyNonNull ByteBuffer byteBuffer) {
    // Returns the backing array itself, which may be longer than the limit and shares storage. An
    // offset of 0 guarantees index 0 is the first byte.
    if (byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0) {
      return byteBuffer.array();
    }
    ((Buffer) byteBuffer).rewind();
    // Copy the buffer content into a new array
    byte[] data = new byte[byteBuffer.limit()];
    // Copies up to the limit; the buffer position ends at the limit.
    byteBuffer.get(data, 0, data.length);
    // Only this copying path moves the buffer; the backing-array path above leaves position and
    // limit untouched.
    return data;
  }

  @RecentlyNonNull
  @KeepForSdk
  public static ImageConvertUtils getInstance() {
    // Returns the shared singleton; no new instance is created.
    return INSTANCE;
  }
}
