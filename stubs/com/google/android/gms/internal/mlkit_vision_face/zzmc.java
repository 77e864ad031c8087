// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

import android.graphics.Rect;

import java.util.List;

/** A detected face in the boxed form: box, tracking id, landmarks, contours, angles, probabilities. */
public final class zzmc {
    private final Rect box;
    private final int trackingId;
    private final List<zzmi> landmarks;
    private final List<zzly> contours;
    private final float eulerX;
    private final float eulerY;
    private final float eulerZ;
    private final float smile;
    private final float leftEyeOpen;
    private final float rightEyeOpen;

    public zzmc(Rect box, int trackingId, List<zzmi> landmarks, List<zzly> contours, float eulerX, float eulerY,
            float eulerZ, float smile, float leftEyeOpen, float rightEyeOpen) {
        this.box = box;
        this.trackingId = trackingId;
        this.landmarks = landmarks;
        this.contours = contours;
        this.eulerX = eulerX;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.smile = smile;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
    }

    public Rect getBoundingBox() {
        return box;
    }

    public int getTrackingId() {
        return trackingId;
    }

    public List<zzmi> getLandmarks() {
        return landmarks;
    }

    public List<zzly> getContours() {
        return contours;
    }

    public float getEulerX() {
        return eulerX;
    }

    public float getEulerY() {
        return eulerY;
    }

    public float getEulerZ() {
        return eulerZ;
    }

    public float getSmileProbability() {
        return smile;
    }

    public float getLeftEyeOpenProbability() {
        return leftEyeOpen;
    }

    public float getRightEyeOpenProbability() {
        return rightEyeOpen;
    }
}
