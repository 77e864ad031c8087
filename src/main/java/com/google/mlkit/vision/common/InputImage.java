/*
 * Wraps one image in one of three forms: a Bitmap, a YUV_420_888 media image, or an NV21 or YV12
 * byte buffer, with width, height, rotation and a format code kept alongside. Each static factory
 * validates its input, builds the matching private constructor, and then reports the format, an
 * input type code, the start time, a byte size and the rotation through logImageCreated. Files and
 * JPEG media images become bitmaps stored with rotation 0, so readers only ever meet the three
 * forms. Readers choose the form by getFormat and then use the one getter that is non-null for it.
 * The buffers handed in are kept without copying.
 */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.Image.Plane;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzhx;
import com.google.android.gms.internal.mlkit_vision_common.zzhz;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;
import com.google.mlkit.vision.common.internal.ImageUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import mlkit.common.MlKitMarker;
import nullness.NonNull;
import nullness.Nullable;
import sdk.SdkInternal;

/**
 * Represents an image object used for vision detection. An image can be created from a {@link
 * android.graphics.Bitmap}, media.Image, {@link ByteBuffer}, byte array, or a file on the device.
 *
 * <p>The way to create an {@link InputImage} object differs on the origin of the image:
 *
 * <ul>
 *   <li>Create from a {@link android.graphics.Bitmap} object: Use {@link #fromBitmap(Bitmap, int)}.
 *   <li>Create from a {@link Image} object: Use {@link #fromMediaImage(Image, int)}.
 *   <li>Create from a {@link ByteBuffer} or a byte array: Use {@link
 *       #fromByteBuffer(ByteBuffer, int, int, int, int)} or {@link #fromByteArray(byte[], int, int, int, int)}.
 *   <li>Create from a file on the device: Use {@link #fromFilePath(Context, Uri)}.
 * </ul>
 */
@SdkInternal
public class InputImage implements MlKitMarker {

  /** Format of an image built from a bitmap. */
  @KeepForSdk public static final int IMAGE_FORMAT_BITMAP = -1;

  /**
   * Format of an image built from an NV21 byte buffer or byte array; one of the two formats the
   * byte-buffer constructor accepts.
   */
  public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;

  /**
   * Format of an image built from a YV12 byte buffer or byte array; the other format the
   * byte-buffer constructor accepts.
   */
  public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;

  /**
   * Format of an image built from a YUV_420_888 media image. JPEG media images are decoded to a
   * bitmap and report the bitmap format instead.
   */
  public static final int IMAGE_FORMAT_YUV_420_888 = ImageFormat.YUV_420_888;

  /** Supported image formats. */
  @Retention(RetentionPolicy.CLASS)
  public @interface SupportedFormat {}

  // Width of the image.
  private final int width;

  // Height of the image.
  private final int height;

  // Only set for images built from a YUV_420_888 media image.
  @Nullable private volatile MediaImageHolder mediaImage;

  /**
   * Set only for bitmap-backed images: bitmaps, files and JPEG media images. Each constructor sets
   * exactly one of the three sources.
   */
  @Nullable private volatile Bitmap bitmap;
  /**
   * Set only for images built from a byte buffer or byte array.
   */
  @Nullable private volatile ByteBuffer byteBuffer;

  // Rotation of the image in degrees.
  private final int rotationDegrees;

  // Format of the image.
  @SupportedFormat private final int format;

  /** Creates a Bitmap image. */
  private InputImage(@NonNull Bitmap bitmapImage, int rotationDegrees) {
    // Width and height come from the bitmap itself, so they always match it.
    this.bitmap = Preconditions.checkNotNull(bitmapImage);
    this.width = bitmapImage.getWidth();
    this.height = bitmapImage.getHeight();
    this.rotationDegrees = rotationDegrees;
    // JPEG media images and files also end up with this format, since they arrive here as bitmaps.
    format = IMAGE_FORMAT_BITMAP;
  }

  /** Creates a media image. */
  private InputImage(@NonNull Image mediaImage, int width, int height, int rotationDegrees) {
    // The media image is wrapped, not copied, so it must stay open while this object is in use.
    this.mediaImage = new MediaImageHolder(Preconditions.checkNotNull(mediaImage));
    // Width and height are taken as given, and fromMediaImage passes the media image's own
    // dimensions.
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
    // A JPEG media image never reaches this constructor, so this format always means the image
    // holds a media image.
    format = IMAGE_FORMAT_YUV_420_888;
  }

  /** Creates an image from bytebuffer or byte array. */
  private InputImage(
      @NonNull ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      @SupportedFormat int format) {
    // Any format other than YV12 or NV21 fails here, before the buffer is stored.
    Preconditions.checkArgument(format == IMAGE_FORMAT_YV12 || format == IMAGE_FORMAT_NV21);
    // The caller's buffer is stored without a copy and its position is reset to zero. This is why
    // the caller must not touch it afterwards.
    this.byteBuffer = Preconditions.checkNotNull(byteBuffer);
    ((Buffer) byteBuffer).rewind();
    // Width and height are stored as given, and the constructor does not compare them with the
    // buffer length.
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
    this.format = format;
  }

  /**
   * Creates an {@link InputImage} from a bitmap object.
   *
   * @param bitmap The source bitmap of the image object.
   * @param rotationDegrees The rotation angle of the source bitmap object, used to infer the actual
   *     orientation of the object.
   */
  @NonNull
  public static InputImage fromBitmap(@RecentlyNonNull Bitmap bitmap, int rotationDegrees) {
    // The time is taken before construction, so the recorded start covers building the image.
    long currentTime = SystemClock.elapsedRealtime();
    // Construction throws on a null bitmap before any logging, so a failed call records nothing.
    InputImage inputImage = new InputImage(bitmap, rotationDegrees);
    // Input type 1 marks a bitmap source; the other factories use 2 to 5. Above API 19 the
    // allocated size is reported, otherwise the pixel byte count.
    logImageCreated(
        IMAGE_FORMAT_BITMAP,
        1,
        currentTime,
        bitmap.getHeight(),
        bitmap.getWidth(),
        Build.VERSION.SDK_INT > 19 ? bitmap.getAllocationByteCount() : bitmap.getByteCount(),
        rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link InputImage} from byte array.
   *
   * @param byteArray The source byte array of the image object.
   * @param width The width of the image object.
   * @param height The height of the image object.
   * @param rotationDegrees The rotation angle of the source image object, used to infer the actual
   *     orientation of the image.
   * @param format The format of the image object.
   */
  @NonNull
  public static InputImage fromByteArray(
      @RecentlyNonNull byte[] byteArray,
      int width,
      int height,
      int rotationDegrees,
      @SupportedFormat int format) {
    // The clock is read before the array is wrapped, so the logged start includes the format check
    // in the constructor.
    long currentTime = SystemClock.elapsedRealtime();
    // ByteBuffer.wrap shares the array instead of copying it, so later writes to byteArray change
    // the image's pixels.
    InputImage inputImage =
            new InputImage(ByteBuffer.wrap(Preconditions.checkNotNull(byteArray)), width, height, rotationDegrees, format);
    // The reported size is the array length, not width times height.
    logImageCreated(format, 2, currentTime, height, width, byteArray.length, rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link InputImage} from the {@link ByteBuffer} object. After creating a {@link
   * InputImage}, {@code byteBuffer} must not be accessed any more.
   *
   * @param byteBuffer The source bytebuffer object of the image object.
   * @param width The width of the image object.
   * @param height The height of the image object.
   * @param rotationDegrees The rotation angle of the source image object, used to infer the actual
   *     orientation of the object.
   * @param format The format of the image object.
   */
  @NonNull
  public static InputImage fromByteBuffer(
      @RecentlyNonNull ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      @SupportedFormat int format) {
    long currentTime = SystemClock.elapsedRealtime();
    // The constructor rejects formats other than NV21 and YV12 and rewinds the buffer. Rewinding
    // leaves the limit unchanged, so the size logged next is still the caller's limit.
    InputImage inputImage = new InputImage(byteBuffer, width, height, rotationDegrees, format);
    // The reported size is the buffer limit, not its capacity.
    logImageCreated(format, 3, currentTime, height, width, byteBuffer.limit(), rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link InputImage} from a file on the device.
   *
   * @param context The application context.
   * @param uri The file URI of the image on the device.
   */
  @NonNull
  public static InputImage fromFilePath(@RecentlyNonNull Context context, @RecentlyNonNull Uri uri)
      throws IOException {
    // Both checks run before the clock is read, so a null argument throws before any timing or
    // logging.
    Preconditions.checkNotNull(context, "Please provide a valid Context");
    Preconditions.checkNotNull(uri, "Please provide a valid imageUri");
    // Timing starts before decoding, so the logged start also covers reading the file.
    long currentTime = SystemClock.elapsedRealtime();
    // The decoded bitmap is stored with rotation 0.
    Bitmap bitmap =
        ImageUtils.getInstance()
            .loadOrientedBitmap(context.getContentResolver(), uri);
    // The decoded bitmap goes through the bitmap constructor, so width, height and format all come
    // from it.
    InputImage inputImage = new InputImage(bitmap, 0);
    logImageCreated(
        IMAGE_FORMAT_BITMAP,
        4,
        currentTime,
        bitmap.getHeight(),
        bitmap.getWidth(),
        Build.VERSION.SDK_INT > 19 ? bitmap.getAllocationByteCount() : bitmap.getByteCount(),
        0);
    return inputImage;
  }

  /**
   * Creates an {@link InputImage} from an {@link android.media.Image}. Only JPEG and YUV_420_888
   * images are supported.
   *
   * <p>Please note that the given {@code mediaImage} must not be closed until the {@link
   * InputImage} object is no longer in usage.
   *
   * @param mediaImage The input image {@code android.media.Image}.
   * @param rotation The rotation angle of the input image object, used to infer the actual
   *     orientation of the image.
   */
  @NonNull
  @RequiresApi(VERSION_CODES.KITKAT)
  public static InputImage fromMediaImage(@RecentlyNonNull Image mediaImage, int rotation) {
    // The time is taken before validation, so the checks count toward the recorded duration.
    long currentTime = SystemClock.elapsedRealtime();
    // A null image throws NullPointerException with this message before any other check.
    Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
    // Only this factory validates rotation; the others accept any value.
    Preconditions.checkArgument(
        rotation == 0
            || rotation == 90
            || rotation == 180
            || rotation == 270,
        "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    // Any other media image format fails here with IllegalArgumentException, before anything is
    // built or logged.
    Preconditions.checkArgument(
        mediaImage.getFormat() == ImageFormat.JPEG
            || mediaImage.getFormat() == IMAGE_FORMAT_YUV_420_888,
        "Only JPEG and YUV_420_888 are supported now");
    InputImage inputImage;
    // Fetched once for the rewind loop, while the size calculations below call getPlanes again.
    Plane[] planes = mediaImage.getPlanes();
    // Holds the byte count that is logged, and each branch fills it in its own way.
    int size;
    // JPEG media images carry compressed bytes, so this branch builds a bitmap-backed image while
    // the other branch wraps the media image itself.
    if (mediaImage.getFormat() == ImageFormat.JPEG) {
      // For JPEG the size is the compressed byte count of the single plane. The bytes are copied
      // and decoded into a new bitmap, so the result keeps no reference to the media image.
      size = mediaImage.getPlanes()[0].getBuffer().limit();
      inputImage =
          new InputImage(
              ImageConvertUtils.getInstance().jpegImageToUprightBitmap(mediaImage, rotation),
              0);
    } else {
      // Rewinds every plane so later readers start at byte zero. Planes without a buffer are
      // skipped.
      for (Plane plane : planes) {
        ByteBuffer buffer = plane.getBuffer();
        if (buffer != null) {
          ((Buffer) buffer).rewind();
        }
      }
      // The dimensions come from the media image, and the caller's rotation is kept as it is.
      inputImage = new InputImage(mediaImage, mediaImage.getWidth(), mediaImage.getHeight(), rotation);
      // Estimates a 4:2:0 total of 1.5 times the Y plane limit. A Y limit of 307200 gives 460800.
      size = mediaImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
    }
    // Height is passed before width, matching the parameter order below.
    logImageCreated(mediaImage.getFormat(), 5, currentTime, mediaImage.getHeight(), mediaImage.getWidth(), size, rotation);
    return inputImage;
  }

  // Records the details of a newly created image.
  private static void logImageCreated(
      int format, int inputType, long startTime, int height, int width, int size, int rotationDegrees) {
    // Every factory reports through this one call.
    zzhz.logImageCreated(
        zzhx.forLibrary("vision-common"), format, inputType, startTime, height, width, size, rotationDegrees);
  }

  /**
   * @return {@link android.media.Image} if the image was built from a YUV_420_888 media image;
   *     otherwise null is returned.
   */
  @RecentlyNullable
  @RequiresApi(VERSION_CODES.KITKAT)
  @KeepForSdk
  public Image getMediaImage() {
    // Null for every image not built from a YUV_420_888 media image, including JPEG media images.
    if (mediaImage == null) {
      return null;
    }
    return mediaImage.getImage();
  }

  /**
   * @return The height of the image.
   */
  @KeepForSdk
  public int getHeight() {
    // For bitmap-backed images this is the bitmap's height, and for the other forms it is the
    // value the factory passed in.
    return height;
  }

  /**
   * @return The {@link Bitmap} of the image if it was built from a bitmap; otherwise null is
   *     returned.
   */
  @RecentlyNullable
  @KeepForSdk
  public Bitmap getBitmapInternal() {
    // Also non-null for images built from files and JPEG media images.
    return bitmap;
  }

  /**
   * @return {@link ByteBuffer} if {@link InputImage} was constructed from {@link #fromByteArray} or
   *     {@link #fromByteBuffer}; otherwise null is returned.
   */
  @RecentlyNullable
  @KeepForSdk
  public ByteBuffer getByteBuffer() {
    // Returns the stored buffer itself, so its position is shared with every caller.
    return byteBuffer;
  }

  /** Gets image data planes if the image was built from a YUV_420_888 media image. */
  @RecentlyNullable
  @RequiresApi(VERSION_CODES.KITKAT)
  @KeepForSdk
  public Plane[] getPlanes() {
    // The planes are fetched from the media image on each call.
    if (mediaImage == null) {
      // Null in the same cases as getMediaImage.
      return null;
    }
    return mediaImage.getPlanes();
  }

  /**
   * Returns -1 for bitmap-backed images; otherwise NV21, YV12 or YUV_420_888.
   */
  @KeepForSdk
  @SupportedFormat
  public int getFormat() {
    // Set once in a constructor and never changed. It tells which of getBitmapInternal,
    // getByteBuffer or getMediaImage holds the pixels.
    return format;
  }

  /**
   * @return the rotation degree of the image.
   */
  @KeepForSdk
  public int getRotationDegrees() {
    // JPEG media images and files always report 0, since any rotation was already applied.
    return rotationDegrees;
  }

  /**
   * @return the width of the image.
   */
  @KeepForSdk
  public int getWidth() {
    // Like the height, it comes from the bitmap for bitmap-backed images and from the factory
    // arguments otherwise.
    return width;
  }
}
