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

/** The image a detector takes: the readable face of OooO00o_2, which it wraps. */
public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;
    public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;
    public static final int IMAGE_FORMAT_YUV_420_888 = ImageFormat.YUV_420_888;

    private final OooO00o_2 image;

    private InputImage(OooO00o_2 image) {
        this.image = image;
    }

    @RecentlyNonNull
    public static InputImage fromBitmap(@RecentlyNonNull Bitmap bitmap, int rotationDegrees) {
        return new InputImage(OooO00o_2.OooO00o(bitmap, rotationDegrees));
    }

    @RecentlyNonNull
    public static InputImage fromByteArray(@RecentlyNonNull byte[] bytes, int width, int height, int rotationDegrees,
            int format) {
        return new InputImage(OooO00o_2.OooO0O0(bytes, width, height, rotationDegrees, format));
    }

    @RecentlyNonNull
    public static InputImage fromByteBuffer(@RecentlyNonNull ByteBuffer buffer, int width, int height,
            int rotationDegrees, int format) {
        return new InputImage(OooO00o_2.OooO0OO(buffer, width, height, rotationDegrees, format));
    }

    @RecentlyNonNull
    public static InputImage fromFilePath(@RecentlyNonNull Context context, @RecentlyNonNull Uri uri)
            throws IOException {
        return new InputImage(OooO00o_2.OooO0Oo(context, uri));
    }

    @RecentlyNonNull
    public static InputImage fromMediaImage(@RecentlyNonNull Image image, int rotationDegrees) {
        return new InputImage(OooO00o_2.OooO0o0(image, rotationDegrees));
    }

    /** The wrapped image, which the converters take. */
    @RecentlyNonNull
    public OooO00o_2 getImage() {
        return image;
    }

    public int getFormat() {
        return image.OooO0oo();
    }

    @RecentlyNullable
    public ByteBuffer getByteBuffer() {
        return image.OooO0oO();
    }

    @RecentlyNullable
    public Bitmap getBitmapInternal() {
        return image.OooO0o();
    }

    @RecentlyNullable
    public Image getMediaImage() {
        return image.OooOO0();
    }

    @RecentlyNullable
    public Image.Plane[] getPlanes() {
        return image.OooOO0O();
    }

    public int getWidth() {
        return image.OooOOO0();
    }

    public int getHeight() {
        return image.OooO();
    }

    public int getRotationDegrees() {
        return image.OooOO0o();
    }
}
