// Stand-in for ML Kit face detection's result parcels (obfuscated names, as the code reads them): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

/** A landmark: type and position. */
public final class zzn {
    public final int OoooOoo;
    public final float OoooOo0;
    public final float OoooOoO;

    public zzn(int type, float x, float y) {
        this.OoooOoo = type;
        this.OoooOo0 = x;
        this.OoooOoO = y;
    }
}
