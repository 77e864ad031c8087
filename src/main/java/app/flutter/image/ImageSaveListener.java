package app.flutter.image;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import face.FaceDetector;

/** Passes the list delivered on success, together with the captured request state, to CollectionUploader. */
public final class ImageSaveListener implements OnSuccessListener {
    public final long startTime;

    public final boolean enabled;

    public final MethodChannel.Result callback;

    public final float scale;

    public final boolean compressed;

    public final Bitmap original;

    public final Bitmap thumbnail;

    public final FaceDetector config;

    @Override
    public final void onSuccess(Object obj) {
        // The raw cast throws ClassCastException if the task result is not a List. Argument order
        // must match handleDetectionResult, where swapped booleans or bitmaps would still compile.
        CollectionUploader.handleDetectionResult(this.startTime, this.enabled, this.callback, this.scale, this.compressed, this.original, this.thumbnail, this.config, (List) obj);
    }

    /**
     * Two booleans and two bitmaps sit side by side here, so swapping them still compiles.
     */
    public ImageSaveListener(long j, boolean z, MethodChannel.Result result, float f, boolean z2, Bitmap bitmap, Bitmap bitmap2, FaceDetector faceDetector2) {
        this.startTime = j;
        this.enabled = z;
        this.callback = result;
        this.scale = f;
        this.compressed = z2;
        this.original = bitmap;
        this.thumbnail = bitmap2;
        this.config = faceDetector2;
    }
}
