/*
 * Converts ML Kit InputImage objects into the raw forms detectors consume, and prepares bitmaps
 * for them. A single shared instance from getInstance offers stateless helpers. wrapImage and
 * getByteSize branch on the image format to reach its byte buffer, bitmap or media image.
 * loadOrientedBitmap decodes a Uri and undoes its EXIF orientation. createRotationMatrix turns a
 * frame by quarter turns about its centre.
 */
package com.google.mlkit.vision.common.internal;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to provide various helper methods for manipulating {@link InputImage}s.
 */
@KeepForSdk
public class ImageUtils {

    private static final GmsLogger logger = new GmsLogger("MLKitImageUtils", "");
    /**
     * The constructor is private, so this eagerly created object is the only instance; it holds no
     * per-call state, so every caller shares it.
     */
    private static ImageUtils instance = new ImageUtils();

    /**
     * Returns an instance of {@link ImageUtils}.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static ImageUtils getInstance() {
        return instance;
    }

    /**
     * Wraps the pixel source that matches the format: the byte buffer for NV21 and YV12, the
     * bitmap for bitmap input, and the media image for YUV_420_888. A missing buffer or bitmap
     * fails in checkNotNull. YUV_420_888 below KitKat, and any other format, end in an
     * MlKitException.
     */
    @RecentlyNonNull
    @KeepForSdk
    public IObjectWrapper wrapImage(@RecentlyNonNull InputImage image)
            throws com.google.mlkit.common.MlKitException {
        int format = image.getFormat();
        switch (format) {
            case InputImage.IMAGE_FORMAT_NV21:
            case InputImage.IMAGE_FORMAT_YV12:
                return ObjectWrapper.wrap(Preconditions.checkNotNull(image.getByteBuffer()));
            case InputImage.IMAGE_FORMAT_BITMAP:
                return ObjectWrapper.wrap(Preconditions.checkNotNull(image.getBitmapInternal()));
            case InputImage.IMAGE_FORMAT_YUV_420_888:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return ObjectWrapper.wrap(image.getMediaImage());
                }
                // Below KitKat a media image is not supported; fall through.
            default:
                throw new com.google.mlkit.common.MlKitException(
                        "Unsupported image format: " + image.getFormat(), 3);
        }
    }

    @KeepForSdk
    public int getFormat(@RecentlyNonNull InputImage image) {
        return image.getFormat();
    }

    /**
     * Estimates the bytes held by the image's pixel data and returns 0 for an unrecognised format.
     * On KitKat and later a bitmap reports its allocation size, which can exceed what its pixels
     * need.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @KeepForSdk
    public int getByteSize(@RecentlyNonNull InputImage image) {
        int format = image.getFormat();
        if (format == InputImage.IMAGE_FORMAT_BITMAP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Preconditions.checkNotNull(image.getBitmapInternal()).getAllocationByteCount();
            } else {
                return Preconditions.checkNotNull(image.getBitmapInternal()).getByteCount();
            }
        }

        if (image.getFormat() == InputImage.IMAGE_FORMAT_NV21
                || image.getFormat() == InputImage.IMAGE_FORMAT_YV12) {
            return Preconditions.checkNotNull(image.getByteBuffer()).limit();
        }

        if (image.getFormat() == InputImage.IMAGE_FORMAT_YUV_420_888) {
            // Only the first (luma) plane is measured, and the 4:2:0 chroma planes are counted as
            // half as much again. For example, a Y buffer limit of 307200 gives 307200 * 3 / 2 =
            // 460800; multiplying first keeps the fraction.
            return Preconditions.checkNotNull(image.getPlanes())[0].getBuffer().limit() * 3 / 2;
        }

        return 0;
    }

    /**
     * Decodes the bitmap at imageUri and returns it upright according to its EXIF orientation tag,
     * read through a second stream on the same Uri for content and file schemes only. Other
     * schemes, a missing tag or a failed read leave the bitmap as decoded. When a transform is
     * applied the decoded bitmap is recycled, so the caller owns only the returned one.
     */
    @RecentlyNonNull
    public final Bitmap loadOrientedBitmap(
            @RecentlyNonNull ContentResolver resolver, @RecentlyNonNull Uri imageUri)
            throws IOException {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
            int rotation = 0;
            if ("content".equals(imageUri.getScheme()) || "file".equals(imageUri.getScheme())) {

                ExifInterface exifInterface = null;
                InputStream inputStream = null;
                // Failures here, FileNotFoundException included, are caught just below and only
                // logged, so they never reach the outer handler that rethrows.
                try {
                    inputStream = resolver.openInputStream(imageUri);

                    if (inputStream != null) {
                        exifInterface = new ExifInterface(inputStream);
                    }
                } catch (IOException tolerated) {
                    logger.e(
                            "MLKitImageUtils",
                            "failed to open file to read rotation meta data: " + imageUri,
                            tolerated);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException tolerated) {
                            logger.e(
                                    "MLKitImageUtils",
                                    "failed to open file to read rotation meta data: " + imageUri,
                                    tolerated);
                        }
                    }
                }
                // Rotate the bitmap if we know more about its orientation.
                if (exifInterface != null) {
                    // A missing tag yields ORIENTATION_NORMAL, which falls to the default branch
                    // and skips any transform.
                    rotation =
                            exifInterface.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                }
            }
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Each orientation maps to the rotation or mirror that reverses it; in the two
            // diagonal cases the post calls append, so the rotation takes effect before the
            // horizontal flip.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix = new Matrix();
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1.0f, -1.0f);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(-90);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                // ORIENTATION_NORMAL, ORIENTATION_UNDEFINED and unknown values clear the matrix,
                // so no new bitmap is created.
                default:
                    matrix = null;
            }
            // Recreate the bitmap if a matrix is non-null (meaning rotation is needed).
            if (matrix != null) {
                Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // createBitmap may hand back the source itself, which must not be recycled.
                if (bitmap != newBmp) {
                    // If createBitmap returned a different bitmap, then recycle the old one.
                    bitmap.recycle();
                    bitmap = newBmp;
                }
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            logger.e("MLKitImageUtils", "Could not open file: " + imageUri, e);
            throw e;
        }
    }

    /**
     * rotationDegrees counts quarter turns, since it is multiplied by 90; 0 returns null so
     * callers can skip transforming.
     */
    @RecentlyNullable
    @KeepForSdk
    public Matrix createRotationMatrix(int width, int height, int rotationDegrees) {
        if (rotationDegrees == 0) {
            return null;
        }

        Matrix matrix = new Matrix();
        // The frame centre goes to the origin, is rotated, and is moved back using swapped sides
        // for odd turns. For example, 640x480 with 1 translates by (-320, -240), rotates 90
        // degrees, then translates by (240, 320).
        matrix.postTranslate(-width / 2.0f, -height / 2.0f);
        matrix.postRotate(rotationDegrees * 90);
        matrix.postTranslate(((rotationDegrees % 2 != 0) ? height : width) / 2.0f,
                ((rotationDegrees % 2 == 0) ? height : width) / 2.0f);

        return matrix;
    }

    private ImageUtils() {
    }
}
