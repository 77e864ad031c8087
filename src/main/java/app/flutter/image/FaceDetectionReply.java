/*
 * Builds the reply to a Flutter face-detection call from the detector's result list and sends it
 * through MethodChannel.Result. FaceDetectionListener.onSuccess calls it with the request state
 * that listener captured; it closes the detector first, then turns each Face into a map of plain
 * numbers the method channel can carry.
 */
package app.flutter.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import face.Face;
import face.FaceDetector;
import io.flutter.plugin.common.MethodChannel;

/** Answers a face-detection request of the Flutter side once the detector has found the faces. */
public final class FaceDetectionReply {
    private FaceDetectionReply() {}

    /**
     * Closes the one-shot detector and replies with the faces found: their boxes mapped back to the original image
     * (the detected image was the original scaled by {@code scale}), their angles and probabilities, the time since
     * {@code startTime} (System.currentTimeMillis) and whether the image is to be uploaded: only when uploading is
     * enabled and a face was found.
     */
    public static void handleDetectionResult(long startTime, boolean enabled, MethodChannel.Result result, float scale,
            boolean compressed, Bitmap original, Bitmap thumbnail, FaceDetector detector, List faces) {
        if (detector != null) {
            detector.close();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        // A null faces list throws here, after the detector is closed and before any reply is
        // sent.
        for (Object item : faces) {
            Face face = (Face) item;
            Rect box = face.getBoundingBox();
            // Example: a thumbnail scaled by 0.25 gives factor 4, so a box left of 30 becomes 120
            // in original pixels; a scale of 0 or below leaves coordinates as detected.
            float factor = scale > 0 ? 1f / scale : 1f;
            Map<String, Object> map = new HashMap<>();
            map.put("left", Math.round(box.left * factor));
            map.put("top", Math.round(box.top * factor));
            map.put("right", Math.round(box.right * factor));
            map.put("bottom", Math.round(box.bottom * factor));
            // Floats are widened to double, and a missing smile probability stays null instead of
            // being unboxed.
            map.put("eulerY", (double) face.getEulerY());
            map.put("eulerZ", (double) face.getEulerZ());
            map.put("smileProbability", face.getSmileProbability() == null ? null : (double) face.getSmileProbability());
            items.add(map);
        }
        // Width and height come from the original when present, else from the thumbnail, and are 0
        // when both are null.
        Bitmap image = original != null ? original : thumbnail;
        Map<String, Object> reply = new HashMap<>();
        reply.put("faceCount", items.size());
        reply.put("faces", items);
        reply.put("width", image == null ? 0 : image.getWidth());
        reply.put("height", image == null ? 0 : image.getHeight());
        reply.put("compressed", compressed);
        reply.put("upload", enabled && !items.isEmpty());
        reply.put("costTime", System.currentTimeMillis() - startTime);
        result.success(reply);
    }
}
