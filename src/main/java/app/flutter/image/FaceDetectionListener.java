/*
 * Carries the state of one face-detection request from the start of detection until its success
 * callback fires. The constructor captures the start time, the upload flag, the Flutter result,
 * the scale, the two bitmaps and the detector; onSuccess hands all of them, in this order, with
 * the detected list to FaceDetectionReply.handleDetectionResult, which closes the detector and
 * answers the Flutter call.
 */
package app.flutter.image;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import face.FaceDetector;

/** Passes the list delivered on success, together with the captured request state, to FaceDetectionReply. */
public final class FaceDetectionListener implements OnSuccessListener {
    /**
     * A System.currentTimeMillis value that the reply subtracts from the current time to report
     * costTime.
     */
    public final long startTime;

    public final boolean enabled;

    public final MethodChannel.Result callback;

    /**
     * Factor the detected image was scaled by; the reply divides box coordinates by it.
     */
    public final float scale;

    public final boolean compressed;

    public final Bitmap original;

    public final Bitmap thumbnail;

    public final FaceDetector detector;

    @Override
    public final void onSuccess(Object faces) {
        // The raw cast throws ClassCastException if the task result is not a List. Argument order
        // must match handleDetectionResult, where swapped booleans or bitmaps would still compile.
        FaceDetectionReply.handleDetectionResult(this.startTime, this.enabled, this.callback, this.scale, this.compressed, this.original, this.thumbnail, this.detector, (List) faces);
    }

    /**
     * Two booleans and two bitmaps sit side by side here, so swapping them still compiles.
     */
    public FaceDetectionListener(long startTime, boolean enabled, MethodChannel.Result callback, float scale, boolean compressed, Bitmap original, Bitmap thumbnail, FaceDetector detector) {
        this.startTime = startTime;
        this.enabled = enabled;
        this.callback = callback;
        this.scale = scale;
        this.compressed = compressed;
        this.original = original;
        this.thumbnail = thumbnail;
        this.detector = detector;
    }
}
