// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

import android.graphics.PointF;

import java.util.List;

/** A contour in the boxed form. */
public final class zzly {
    private final int type;
    private final List<PointF> points;

    public zzly(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    public int getType() {
        return type;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
