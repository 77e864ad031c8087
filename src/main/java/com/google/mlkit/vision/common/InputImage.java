package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.net.Uri;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The image a detector takes: the readable face of VisionImage, which it wraps. */
public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;
    public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;
    public static final int IMAGE_FORMAT_YUV_420_888 = ImageFormat.YUV_420_888;

    private final VisionImage image;

    private InputImage(VisionImage image) {
        this.image = image;
    }

    @RecentlyNonNull
    public static InputImage fromBitmap(@RecentlyNonNull Bitmap bitmap, int rotationDegrees) {
        return new InputImage(VisionImage.fromBitmap(bitmap, rotationDegrees));
    }

    @RecentlyNonNull
    public static InputImage fromByteArray(@RecentlyNonNull byte[] bytes, int width, int height, int rotationDegrees,
            int format) {
        return new InputImage(VisionImage.fromByteArray(bytes, width, height, rotationDegrees, format));
    }

    @RecentlyNonNull
    public static InputImage fromByteBuffer(@RecentlyNonNull ByteBuffer buffer, int width, int height,
            int rotationDegrees, int format) {
        return new InputImage(VisionImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @RecentlyNonNull
    public static InputImage fromFilePath(@RecentlyNonNull Context context, @RecentlyNonNull Uri uri)
            throws IOException {
        return new InputImage(VisionImage.fromFilePath(context, uri));
    }

    @RecentlyNonNull
    public static InputImage fromMediaImage(@RecentlyNonNull Image image, int rotationDegrees) {
        return new InputImage(VisionImage.fromMediaImage(image, rotationDegrees));
    }

    /** The wrapped image, which the converters take. */
    @RecentlyNonNull
    public VisionImage getImage() {
        return image;
    }

    public int getFormat() {
        return image.getFormat();
    }

    @RecentlyNullable
    public ByteBuffer getByteBuffer() {
        return image.getByteBuffer();
    }

    @RecentlyNullable
    public Bitmap getBitmapInternal() {
        return image.getBitmapInternal();
    }

    @RecentlyNullable
    public Image getMediaImage() {
        return image.getMediaImage();
    }

    @RecentlyNullable
    public Image.Plane[] getPlanes() {
        return image.getPlanes();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getRotationDegrees() {
        return image.getRotationDegrees();
    }
}
