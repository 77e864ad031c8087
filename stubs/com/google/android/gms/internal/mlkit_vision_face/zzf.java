// Stand-in for ML Kit face detection's result parcels (obfuscated names, as the code reads them): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

/**
 * A detected face: tracking id (-1 for none), centre, size, Euler angles, smile and eye-open probabilities
 * (-1 when not computed), landmarks and contours.
 */
public final class zzf {
    public int OoooOo0 = -1;
    public float OoooOoO;
    public float OoooOoo;
    public float Ooooo00;
    public float Ooooo0o;
    public float OooooOo;
    public float OooooO0;
    public float OooooOO;
    public float Ooooooo = -1f;
    public float Oooooo = -1f;
    public float OoooooO = -1f;
    public zzn[] Oooooo0 = new zzn[0];
    public zzd[] o0OoOo0 = new zzd[0];
}
