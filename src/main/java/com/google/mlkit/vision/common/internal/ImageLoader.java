package com.google.mlkit.vision.common.internal;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/** The image loader under the name InputImage's file factory calls: hands on to ImageUtils. */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {}

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Decodes the image at the URI, turned upright by its EXIF orientation. */
    public Bitmap loadOrientedBitmap(ContentResolver resolver, Uri uri) throws IOException {
        return ImageUtils.getInstance().loadOrientedBitmap(resolver, uri);
    }
}
