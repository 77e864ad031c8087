// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

/**
 * A detected face: tracking id (-1 for none), centre, size, Euler angles, smile and eye-open probabilities
 * (-1 when not computed), landmarks and contours.
 */
public final class zzf {
    public int trackingId = -1;
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public float eulerX;
    public float eulerY;
    public float eulerZ;
    public float smileProbability = -1f;
    public float leftEyeOpenProbability = -1f;
    public float rightEyeOpenProbability = -1f;
    public zzn[] landmarks = new zzn[0];
    public zzd[] contours = new zzd[0];
}
