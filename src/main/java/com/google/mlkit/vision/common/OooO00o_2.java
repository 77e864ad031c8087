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
 * <p>The way to create an {@link OooO00o_2} object differs on the origin of the image:
 *
 * <ul>
 *   <li>Create from a {@link android.graphics.Bitmap} object: Use {@link #OooO00o(Bitmap, int)}.
 *   <li>Create from a {@link Image} object: Use {@link #OooO0o0(Image, int)}.
 *   <li>Create from a {@link ByteBuffer} or a byte array: Use {@link
 *       #OooO0OO(ByteBuffer, int, int, int, int)} or {@link #OooO0O0(byte[], int, int, int, int)}.
 *   <li>Create from a file on the device: Use {@link #OooO0Oo(Context, Uri)}.
 * </ul>
 */
@SdkInternal
public class OooO00o_2 implements MlKitMarker {

  /** Format of an image built from a bitmap. */
  @KeepForSdk public static final int OooOO0 = -1;

  /**
   * Format of an image built from an NV21 byte buffer or byte array; one of the two formats the
   * byte-buffer constructor accepts.
   */
  public static final int OooO0oo = ImageFormat.NV21;

  /**
   * Format of an image built from a YV12 byte buffer or byte array; the other format the
   * byte-buffer constructor accepts.
   */
  public static final int OooO = ImageFormat.YV12;

  /**
   * Format of an image built from a YUV_420_888 media image. JPEG media images are decoded to a
   * bitmap and report the bitmap format instead.
   */
  public static final int OooOO0O = ImageFormat.YUV_420_888;

  /** Supported image formats. */
  @Retention(RetentionPolicy.CLASS)
  public @interface OooO00o_3 {}

  // Width of the image.
  private final int OooO0Oo;

  // Height of the image.
  private final int OooO0o0;

  // Only set for images built from a YUV_420_888 media image.
  @Nullable private volatile OooO0o_2 OooO0OO;

  /**
   * Set only for bitmap-backed images: bitmaps, files and JPEG media images. Each constructor sets
   * exactly one of the three sources.
   */
  @Nullable private volatile Bitmap OooO00o;
  /**
   * Set only for images built from a byte buffer or byte array.
   */
  @Nullable private volatile ByteBuffer OooO0O0;

  // Rotation of the image in degrees.
  private final int OooO0o;

  // Format of the image.
  @OooO00o_3 private final int OooO0oO;

  /** Creates a Bitmap image. */
  private OooO00o_2(@NonNull Bitmap bitmapImage, int rotationDegrees) {
    // Width and height come from the bitmap itself, so they always match it.
    this.OooO00o = Preconditions.checkNotNull(bitmapImage);
    this.OooO0Oo = bitmapImage.getWidth();
    this.OooO0o0 = bitmapImage.getHeight();
    this.OooO0o = rotationDegrees;
    OooO0oO = OooOO0;
  }

  /** Creates a media image. */
  private OooO00o_2(@NonNull Image mediaImage, int width, int height, int rotationDegrees) {
    // The media image is wrapped, not copied, so it must stay open while this object is in use.
    this.OooO0OO = new OooO0o_2(Preconditions.checkNotNull(mediaImage));
    this.OooO0Oo = width;
    this.OooO0o0 = height;
    this.OooO0o = rotationDegrees;
    OooO0oO = OooOO0O;
  }

  /** Creates an image from bytebuffer or byte array. */
  private OooO00o_2(
      @NonNull ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      @OooO00o_3 int format) {
    // Any format other than YV12 or NV21 fails here, before the buffer is stored.
    Preconditions.checkArgument(format == OooO || format == OooO0oo);
    // The caller's buffer is stored without a copy and its position is reset to zero. This is why
    // the caller must not touch it afterwards.
    this.OooO0O0 = Preconditions.checkNotNull(byteBuffer);
    ((Buffer) byteBuffer).rewind();
    this.OooO0Oo = width;
    this.OooO0o0 = height;
    this.OooO0o = rotationDegrees;
    this.OooO0oO = format;
  }

  /**
   * Creates an {@link OooO00o_2} from a bitmap object.
   *
   * @param bitmap The source bitmap of the image object.
   * @param rotationDegrees The rotation angle of the source bitmap object, used to infer the actual
   *     orientation of the object.
   */
  @NonNull
  public static OooO00o_2 OooO00o(@RecentlyNonNull Bitmap bitmap, int rotationDegrees) {
    // The time is taken before construction, so the recorded start covers building the image.
    long currentTime = SystemClock.elapsedRealtime();
    OooO00o_2 inputImage = new OooO00o_2(bitmap, rotationDegrees);
    // Input type 1 marks a bitmap source; the other factories use 2 to 5. Above API 19 the
    // allocated size is reported, otherwise the pixel byte count.
    OooOOO(
        OooOO0,
        1,
        currentTime,
        bitmap.getHeight(),
        bitmap.getWidth(),
        Build.VERSION.SDK_INT > 19 ? bitmap.getAllocationByteCount() : bitmap.getByteCount(),
        rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link OooO00o_2} from byte array.
   *
   * @param byteArray The source byte array of the image object.
   * @param width The width of the image object.
   * @param height The height of the image object.
   * @param rotationDegrees The rotation angle of the source image object, used to infer the actual
   *     orientation of the image.
   * @param format The format of the image object.
   */
  @NonNull
  public static OooO00o_2 OooO0O0(
      @RecentlyNonNull byte[] byteArray,
      int width,
      int height,
      int rotationDegrees,
      @OooO00o_3 int format) {
    long currentTime = SystemClock.elapsedRealtime();
    OooO00o_2 inputImage =
            new OooO00o_2(ByteBuffer.wrap(Preconditions.checkNotNull(byteArray)), width, height, rotationDegrees, format);
    // The reported size is the array length, not width times height.
    OooOOO(format, 2, currentTime, height, width, byteArray.length, rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link OooO00o_2} from the {@link ByteBuffer} object. After creating a {@link
   * OooO00o_2}, {@code byteBuffer} must not be accessed any more.
   *
   * @param byteBuffer The source bytebuffer object of the image object.
   * @param width The width of the image object.
   * @param height The height of the image object.
   * @param rotationDegrees The rotation angle of the source image object, used to infer the actual
   *     orientation of the object.
   * @param format The format of the image object.
   */
  @NonNull
  public static OooO00o_2 OooO0OO(
      @RecentlyNonNull ByteBuffer byteBuffer,
      int width,
      int height,
      int rotationDegrees,
      @OooO00o_3 int format) {
    long currentTime = SystemClock.elapsedRealtime();
    OooO00o_2 inputImage = new OooO00o_2(byteBuffer, width, height, rotationDegrees, format);
    // The reported size is the buffer limit, not its capacity.
    OooOOO(format, 3, currentTime, height, width, byteBuffer.limit(), rotationDegrees);
    return inputImage;
  }

  /**
   * Creates an {@link OooO00o_2} from a file on the device.
   *
   * @param context The application context.
   * @param uri The file URI of the image on the device.
   */
  @NonNull
  public static OooO00o_2 OooO0Oo(@RecentlyNonNull Context context, @RecentlyNonNull Uri uri)
      throws IOException {
    Preconditions.checkNotNull(context, "Please provide a valid Context");
    Preconditions.checkNotNull(uri, "Please provide a valid imageUri");
    long currentTime = SystemClock.elapsedRealtime();
    // The decoded bitmap is stored with rotation 0.
    Bitmap bitmap =
        com.google.mlkit.vision.common.internal.OooO0O0_2.OooO0O0()
            .OooO0o(context.getContentResolver(), uri);
    OooO00o_2 inputImage = new OooO00o_2(bitmap, 0);
    OooOOO(
        OooOO0,
        4,
        currentTime,
        bitmap.getHeight(),
        bitmap.getWidth(),
        Build.VERSION.SDK_INT > 19 ? bitmap.getAllocationByteCount() : bitmap.getByteCount(),
        0);
    return inputImage;
  }

  /**
   * Creates an {@link OooO00o_2} from an {@link android.media.Image}. Only JPEG and YUV_420_888
   * images are supported.
   *
   * <p>Please note that the given {@code mediaImage} must not be closed until the {@link
   * OooO00o_2} object is no longer in usage.
   *
   * @param mediaImage The input image {@code android.media.Image}.
   * @param rotation The rotation angle of the input image object, used to infer the actual
   *     orientation of the image.
   */
  @NonNull
  @RequiresApi(VERSION_CODES.KITKAT)
  public static OooO00o_2 OooO0o0(@RecentlyNonNull Image mediaImage, int rotation) {
    // The time is taken before validation, so the checks count toward the recorded duration.
    long currentTime = SystemClock.elapsedRealtime();
    Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
    // Only this factory validates rotation; the others accept any value.
    Preconditions.checkArgument(
        rotation == 0
            || rotation == 90
            || rotation == 180
            || rotation == 270,
        "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    Preconditions.checkArgument(
        mediaImage.getFormat() == ImageFormat.JPEG
            || mediaImage.getFormat() == OooOO0O,
        "Only JPEG and YUV_420_888 are supported now");
    OooO00o_2 inputImage;
    Plane[] planes = mediaImage.getPlanes();
    int size;
    if (mediaImage.getFormat() == ImageFormat.JPEG) {
      // For JPEG the size is the compressed byte count of the single plane. The bytes are copied
      // and decoded into a new bitmap, so the result keeps no reference to the media image.
      size = mediaImage.getPlanes()[0].getBuffer().limit();
      inputImage =
          new OooO00o_2(
              com.google.mlkit.vision.common.internal.OooO00o_2.OooO0o().OooO0OO(mediaImage, rotation),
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
      inputImage = new OooO00o_2(mediaImage, mediaImage.getWidth(), mediaImage.getHeight(), rotation);
      // Estimates a 4:2:0 total of 1.5 times the Y plane limit. A Y limit of 307200 gives 460800.
      size = mediaImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
    }
    // Height is passed before width, matching the parameter order below.
    OooOOO(mediaImage.getFormat(), 5, currentTime, mediaImage.getHeight(), mediaImage.getWidth(), size, rotation);
    return inputImage;
  }

  // Records the details of a newly created image.
  private static void OooOOO(
      int format, int inputType, long startTime, int height, int width, int size, int rotationDegrees) {
    // Every factory reports through this one call.
    zzhz.OooO00o(
        zzhx.OooO00o("vision-common"), format, inputType, startTime, height, width, size, rotationDegrees);
  }

  /**
   * @return {@link android.media.Image} if the image was built from a YUV_420_888 media image;
   *     otherwise null is returned.
   */
  @RecentlyNullable
  @RequiresApi(VERSION_CODES.KITKAT)
  @KeepForSdk
  public Image OooOO0() {
    // Null for every image not built from a YUV_420_888 media image, including JPEG media images.
    if (OooO0OO == null) {
      return null;
    }
    return OooO0OO.OooO00o();
  }

  /**
   * @return The height of the image.
   */
  @KeepForSdk
  public int OooO() {
    return OooO0o0;
  }

  /**
   * @return The {@link Bitmap} of the image if it was built from a bitmap; otherwise null is
   *     returned.
   */
  @RecentlyNullable
  @KeepForSdk
  public Bitmap OooO0o() {
    // Also non-null for images built from files and JPEG media images.
    return OooO00o;
  }

  /**
   * @return {@link ByteBuffer} if {@link OooO00o_2} was constructed from {@link #OooO0O0} or
   *     {@link #OooO0OO}; otherwise null is returned.
   */
  @RecentlyNullable
  @KeepForSdk
  public ByteBuffer OooO0oO() {
    // Returns the stored buffer itself, so its position is shared with every caller.
    return OooO0O0;
  }

  /** Gets image data planes if the image was built from a YUV_420_888 media image. */
  @RecentlyNullable
  @RequiresApi(VERSION_CODES.KITKAT)
  @KeepForSdk
  public Plane[] OooOO0O() {
    // The planes are fetched from the media image on each call.
    if (OooO0OO == null) {
      return null;
    }
    return OooO0OO.OooO0O0();
  }

  /**
   * Returns -1 for bitmap-backed images; otherwise NV21, YV12 or YUV_420_888.
   */
  @KeepForSdk
  @OooO00o_3
  public int OooO0oo() {
    return OooO0oO;
  }

  /**
   * @return the rotation degree of the image.
   */
  @KeepForSdk
  public int OooOO0o() {
    // JPEG media images and files always report 0, since any rotation was already applied.
    return OooO0o;
  }

  /**
   * @return the width of the image.
   */
  @KeepForSdk
  public int OooOOO0() {
    return OooO0Oo;
  }
}
