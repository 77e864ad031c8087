// Stand-in for ML Kit's on-device face model (not rebuilt). It finds faces from the pixels alone: skin-coloured
// pixels (YCbCr rule Cb 77..127, Cr 133..173) are joined into 4-connected regions; a region at least minFaceSize of
// the image width wide, with a width/height ratio of 0.5..2 and filling at least 40% of its box, is a face. Inside
// the box, dark pixels (luma < 80) in the upper half give the eyes (the person's left eye is on the image's right),
// those in the lower third the mouth; the nose base lies halfway between. The roll angle is the slope of the eyes;
// the eye-open probability is high when an eye was found; the smile probability grows with the mouth's width. The
// contour is the region's edge along 36 rays from the box centre. Tracking ids follow a face whose box overlaps the
// previous image's by more than 30%. The performance mode changes nothing.
package components;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_face.zzd;
import com.google.android.gms.internal.mlkit_vision_face.zzf;
import com.google.android.gms.internal.mlkit_vision_face.zzn;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import face.FaceContour;
import face.FaceLandmark;

final class FaceEngine {
    private static final int ALL = 2;

    private final FaceDetectorOptions options;
    private Map<Integer, Rect> previous = new HashMap<>();
    private int nextTrackingId;

    FaceEngine(FaceDetectorOptions options) {
        this.options = options;
    }

    synchronized List<zzf> detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 255, g = (pixels[i] >> 8) & 255, b = pixels[i] & 255;
            double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
            double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
            skin[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
        }
        List<zzf> faces = new ArrayList<>();
        Map<Integer, Rect> tracked = new HashMap<>();
        int[] label = new int[w * h];
        int regions = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            regions++;
            int area = 0, left = w, top = h, right = 0, bottom = 0;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            label[start] = regions;
            while (!queue.isEmpty()) {
                int p = queue.poll(), x = p % w, y = p / w;
                area++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && label[n] == 0) {
                        label[n] = regions;
                        queue.add(n);
                    }
                }
            }
            Rect box = new Rect(left, top, right + 1, bottom + 1);
            float ratio = box.width() / (float) box.height();
            if (box.width() < options.getMinFaceSize() * w || ratio < 0.5f || ratio > 2f
                    || area < 0.4f * box.width() * box.height()) {
                continue;
            }
            zzf face = describe(pixels, label, regions, w, box);
            if (options.getTrackingEnabled()) {
                face.trackingId = track(box);
                tracked.put(face.trackingId, box);
            }
            faces.add(face);
        }
        previous = tracked;
        return faces;
    }

    private zzf describe(int[] pixels, int[] label, int region, int w, Rect box) {
        // Only the roll (eulerZ) is estimated in this stub; ML Kit's detector also reports the
        // head's pitch and yaw.
        zzf face = new zzf();
        face.centerX = box.exactCenterX();
        face.centerY = box.exactCenterY();
        face.width = box.width();
        face.height = box.height();
        PointF imageLeftEye = centroid(pixels, w, box.left, box.top, box.centerX(), box.centerY());
        PointF imageRightEye = centroid(pixels, w, box.centerX(), box.top, box.right, box.centerY());
        int mouthTop = box.bottom - box.height() / 3;
        float[] mouth = extent(pixels, w, box.left, mouthTop, box.right, box.bottom);
        if (imageLeftEye != null && imageRightEye != null) {
            face.eulerZ = (float) Math.toDegrees(Math.atan2(imageRightEye.y - imageLeftEye.y, imageRightEye.x - imageLeftEye.x));
        }
        List<zzn> landmarks = new ArrayList<>();
        // Only the eyes, the mouth's corners and bottom, and the nose base are given here; ML Kit
        // also gives the ears and cheeks.
        if (options.getLandmarkMode() == ALL) {
            if (imageRightEye != null) {
                landmarks.add(new zzn(FaceLandmark.LEFT_EYE, imageRightEye.x, imageRightEye.y));
            }
            if (imageLeftEye != null) {
                landmarks.add(new zzn(FaceLandmark.RIGHT_EYE, imageLeftEye.x, imageLeftEye.y));
            }
            if (mouth != null) {
                landmarks.add(new zzn(FaceLandmark.MOUTH_RIGHT, mouth[0], mouth[2]));
                landmarks.add(new zzn(FaceLandmark.MOUTH_LEFT, mouth[1], mouth[2]));
                landmarks.add(new zzn(FaceLandmark.MOUTH_BOTTOM, (mouth[0] + mouth[1]) / 2, mouth[3]));
                if (imageLeftEye != null && imageRightEye != null) {
                    landmarks.add(new zzn(FaceLandmark.NOSE_BASE, (imageLeftEye.x + imageRightEye.x) / 2,
                            ((imageLeftEye.y + imageRightEye.y) / 2 + mouth[2]) / 2));
                }
            }
        }
        face.landmarks = landmarks.toArray(new zzn[0]);
        // Every kept face gets this one FACE contour here; ML Kit gives contours only for the most
        // prominent face, and also traces the eyebrows, eyes, lips, nose and cheeks.
        if (options.getContourMode() == ALL) {
            PointF[] outline = new PointF[36];
            for (int i = 0; i < outline.length; i++) {
                double angle = Math.PI * 2 * i / outline.length;
                float x = box.exactCenterX(), y = box.exactCenterY();
                while (true) {
                    float nx = x + (float) Math.cos(angle), ny = y + (float) Math.sin(angle);
                    if (!box.contains((int) nx, (int) ny) || label[(int) ny * w + (int) nx] != region) {
                        break;
                    }
                    x = nx;
                    y = ny;
                }
                outline[i] = new PointF(x, y);
            }
            face.contours = new zzd[] {new zzd(FaceContour.FACE, outline)};
        }
        if (options.getClassificationMode() == ALL) {
            // The eye-open probabilities take only the values 0.9 and 0.1 in this stub, unlike ML
            // Kit's graded estimate.
            face.leftEyeOpenProbability = imageRightEye != null ? 0.9f : 0.1f;
            face.rightEyeOpenProbability = imageLeftEye != null ? 0.9f : 0.1f;
            float width = mouth == null ? 0 : (mouth[1] - mouth[0]) / box.width();
            face.smileProbability = Math.max(0f, Math.min(1f, (width - 0.25f) / 0.25f));
        }
        return face;
    }

    private static boolean dark(int color) {
        return (((color >> 16) & 255) * 299 + ((color >> 8) & 255) * 587 + (color & 255) * 114) / 1000 < 80;
    }

    /** The centre of the dark pixels in the rectangle, or null. */
    private static PointF centroid(int[] pixels, int w, int left, int top, int right, int bottom) {
        long sx = 0, sy = 0, n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (dark(pixels[y * w + x])) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return n == 0 ? null : new PointF(sx / (float) n + 0.5f, sy / (float) n + 0.5f);
    }

    /** The leftmost x, rightmost x, mean y and lowest y of the dark pixels in the rectangle, or null. */
    private static float[] extent(int[] pixels, int w, int left, int top, int right, int bottom) {
        float minX = Float.MAX_VALUE, maxX = -1, maxY = -1, sy = 0;
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (dark(pixels[y * w + x])) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x + 1);
                    maxY = Math.max(maxY, y + 1);
                    sy += y + 0.5f;
                    n++;
                }
            }
        }
        return n == 0 ? null : new float[] {minX, maxX, sy / n, maxY};
    }

    private int track(Rect box) {
        for (Map.Entry<Integer, Rect> entry : previous.entrySet()) {
            Rect overlap = new Rect();
            Rect old = entry.getValue();
            if (overlap.setIntersect(old, box)) {
                float shared = overlap.width() * (float) overlap.height();
                float union = box.width() * (float) box.height() + old.width() * old.height() - shared;
                if (shared / union > 0.3f) {
                    return entry.getKey();
                }
            }
        }
        return nextTrackingId++;
    }
}
