// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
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
