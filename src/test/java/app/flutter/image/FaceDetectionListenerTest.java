/*
 * Passes a stub detector and a recording channel result to FaceDetectionListener and checks the
 * map it replies with after onSuccess. The map holds face boxes mapped back to the original
 * bitmap's coordinates, the face count, the bitmap width and the upload flag. The test also checks
 * that the detector gets closed.
 */
package app.flutter.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.android.gms.internal.mlkit_vision_face.zzf;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import face.Face;
import face.FaceDetector;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionListenerTest {
    /**
     * process is never called here; only close is observed.
     */
    static class Detector implements FaceDetector {
        boolean closed;

        @Override
        public Task<List<Face>> process(InputImage image) {
            return null;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /**
     * Keeps only the last success value, so each onSuccess below overwrites the map checked after
     * it.
     */
    static class Reply implements MethodChannel.Result {
        Map<?, ?> value;

        @Override
        public void success(Object result) {
            value = (Map<?, ?>) result;
        }

        @Override
        public void error(String code, String message, Object details) {}

        @Override
        public void notImplemented() {}
    }

    @Test
    public void repliesTheFacesScaledBackAndClosesTheDetector() {
        zzf parcel = new zzf();
        parcel.centerX = 50;
        parcel.centerY = 40;
        parcel.width = 20;
        parcel.height = 30;
        parcel.smileProbability = 0.75f;
        Bitmap original = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Detector detector = new Detector();
        Reply reply = new Reply();

        // The parcel is set to centerX 50, centerY 40, width 20 and height 30, so the box spans
        // 40..60 across and 25..55 down. Dividing by the 0.5 scale gives left 80, top 50, right
        // 120 and bottom 110.
        new FaceDetectionListener(System.currentTimeMillis(), true, reply, 0.5f, true, original, null, detector)
                .onSuccess(Collections.singletonList(new Face(parcel)));
        assertTrue(detector.closed);
        assertEquals(1, reply.value.get("faceCount"));
        Map<?, ?> face = (Map<?, ?>) ((List<?>) reply.value.get("faces")).get(0);
        assertEquals(80, face.get("left"));
        assertEquals(50, face.get("top"));
        assertEquals(120, face.get("right"));
        assertEquals(110, face.get("bottom"));
        assertEquals(0.75, (Double) face.get("smileProbability"), 1e-6);
        assertEquals(200, reply.value.get("width"));
        // upload follows the fifth constructor argument, true here and false in the second call;
        // width is the original bitmap's 200.
        assertEquals(true, reply.value.get("upload"));

        // An empty face list still gets a reply, with a count of 0.
        new FaceDetectionListener(0, true, reply, 1f, false, original, null, new Detector()).onSuccess(Collections.emptyList());
        assertEquals(0, reply.value.get("faceCount"));
        assertEquals(false, reply.value.get("upload"));
    }
}
