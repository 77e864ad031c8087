/*
 * Runs the face detection client on synthetic bitmaps and waits on its Task by draining the main
 * looper. One image paints a skin box with two eyes and a mouth on a blue field, and the other is
 * all zero pixels. The tests check the box, landmark positions, classification and contour
 * results. They also check that the default client returns no landmarks and that a closed detector
 * fails new work with an MlKitException.
 */
package face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import mlkit.common.FreshMlKit;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionTest {
    /** A 120x100 blue image with a skin-coloured box (30,20)-(90,90), two dark eyes and a dark mouth. */
    static Bitmap faceImage() {
        // Colours are opaque ARGB ints, the layout Bitmap.createBitmap takes for ARGB_8888.
        int w = 120, h = 100;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFF2040A0);
        fill(pixels, w, 30, 20, 90, 90, 0xFFE0AC90);
        fill(pixels, w, 42, 38, 50, 44, 0xFF202020);
        fill(pixels, w, 70, 38, 78, 44, 0xFF202020);
        fill(pixels, w, 48, 72, 72, 76, 0xFF301010);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Fills the half-open rectangle [left,right) by [top,bottom) row by row; for example
     * (30,20)-(90,90) paints 60 columns by 70 rows, which is the bounding box expected later.
     */
    private static void fill(int[] pixels, int w, int left, int top, int right, int bottom, int color) {
        for (int y = top; y < bottom; y++) {
            Arrays.fill(pixels, y * w + left, y * w + right, color);
        }
    }

    /** Process start on a device creates the manifest's providers; Robolectric leaves that to the test. */
    @Before
    public void startMlKit() {
        FreshMlKit.start();
    }

    /**
     * Idles the main looper while polling because the task's completion is delivered there, and
     * gives up after five seconds; getResult then throws if the task is unfinished or failed.
     */
    static <T> T await(Task<T> task) {
        long end = System.currentTimeMillis() + 5000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return task.getResult();
    }

    @Test
    public void detectsTheFaceWithLandmarksAndClassification() {
        FaceDetectorOptions options = new FaceDetectorOptions.Builder().setLandmarkMode(2).setClassificationMode(2)
                .setContourMode(2).build();
        // Rotation 0 means the bitmap is analysed as drawn.
        List<Face> faces = await(FaceDetection.getClient(options).process(InputImage.fromBitmap(faceImage(), 0)));
        assertEquals(1, faces.size());
        Face face = faces.get(0);
        assertEquals(new Rect(30, 20, 90, 90), face.getBoundingBox());
        // The left-eye landmark is the dark box spanning x 70 to 78, centre 74, on the image's
        // right-hand side; the right eye spans 42 to 50 and 38 to 44, centre (46, 41).
        assertEquals(74f, face.getLandmark(FaceLandmark.LEFT_EYE).getPosition().x, 0.01f);
        assertEquals(46f, face.getLandmark(FaceLandmark.RIGHT_EYE).getPosition().x, 0.01f);
        assertEquals(41f, face.getLandmark(FaceLandmark.RIGHT_EYE).getPosition().y, 0.01f);
        // The mouth box spans x 48 to 72, centre 60.
        assertEquals(60f, face.getLandmark(FaceLandmark.MOUTH_BOTTOM).getPosition().x, 0.01f);
        // An upright, unrotated face gives no roll.
        assertEquals(0f, face.getEulerZ(), 0.01f);
        assertEquals(0.9f, face.getLeftEyeOpenProbability(), 0.001f);
        assertNotNull(face.getContour(FaceContour.FACE));
        // Tracking is not enabled in these options, so the face carries no tracking id.
        assertNull(face.getTrackingId());
    }

    @Test
    public void findsNoFaceInAPlainImageAndFailsOnceClosed() {
        FaceDetector detector = FaceDetection.getDefaultClient();
        // A new int array is all zeros, which gives fully transparent black pixels with nothing
        // face-like in them.
        Bitmap plain = Bitmap.createBitmap(new int[64 * 64], 64, 64, Bitmap.Config.ARGB_8888);
        assertTrue(await(detector.process(InputImage.fromBitmap(plain, 0))).isEmpty());
        // The default client still finds the face but returns no landmarks, since landmark mode is
        // not set.
        assertTrue(await(detector.process(InputImage.fromBitmap(faceImage(), 0))).get(0).getAllLandmarks().isEmpty());

        detector.close();
        // After close, process returns a task that has already failed, so its exception is read
        // without awaiting.
        Task<List<Face>> task = detector.process(InputImage.fromBitmap(faceImage(), 0));
        assertEquals(14, ((MlKitException) task.getException()).getErrorCode());
    }
}
