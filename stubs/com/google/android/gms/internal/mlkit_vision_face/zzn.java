// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

/** A landmark: type and position. */
public final class zzn {
    public final int type;
    public final float x;
    public final float y;

    public zzn(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
