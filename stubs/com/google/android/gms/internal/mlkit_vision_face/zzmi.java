// Stand-in for ML Kit face detection's result parcels (under its internal class names): plain data.
package com.google.android.gms.internal.mlkit_vision_face;

import android.graphics.PointF;

/** A landmark in the boxed form. */
public final class zzmi {
    private final int type;
    private final PointF position;

    public zzmi(int type, PointF position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public PointF getPosition() {
        return position;
    }
}
