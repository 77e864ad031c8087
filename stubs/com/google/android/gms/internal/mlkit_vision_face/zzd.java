// Stand-in for ML Kit face detection's result parcels (obfuscated names, as the code reads them): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

import android.graphics.PointF;

/** A contour: type and points. */
public final class zzd {
    public final int type;
    public final PointF[] points;

    public zzd(int type, PointF[] points) {
        this.type = type;
        this.points = points;
    }
}
