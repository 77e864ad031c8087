/*
 * Holds one face contour: an int type marked by FaceContourType and the list of points along it,
 * both fixed at construction. The list is kept as passed, not copied, so later changes the caller
 * makes to it show through getPoints. The type is not checked against the 1 to 15 range.
 */
package face;

import android.graphics.PointF;

import androidx.annotation.RecentlyNonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/** A contour of a face part: its type and the points along it. */
public class FaceContour {
    public static final int FACE = 1;

    private final int type;
    private final List<PointF> points;

    public FaceContour(@FaceContourType int type, @RecentlyNonNull List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    @FaceContourType
    public int getFaceContourType() {
        return type;
    }

    @RecentlyNonNull
    public List<PointF> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "FaceContour{type=" + type + ", points=" + points + "}";
    }

    /** Marks values that are contour types, 1 to 15. */
    @Retention(RetentionPolicy.CLASS)
    public @interface FaceContourType {}
}
