package com.google.mlkit.vision.common.internal;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/** The image loader under the name InputImage's file factory calls: hands on to ImageUtils. */
public final class OooO0O0_2 {
    private static final OooO0O0_2 instance = new OooO0O0_2();

    private OooO0O0_2() {}

    public static OooO0O0_2 OooO0O0() {
        return instance;
    }

    /** Decodes the image at the URI, turned upright by its EXIF orientation. */
    public Bitmap OooO0o(ContentResolver resolver, Uri uri) throws IOException {
        return ImageUtils.getInstance().loadOrientedBitmap(resolver, uri);
    }
}
