package face;

import annotations.NonNull;

import android.graphics.PointF;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.mlkit_vision_face.zzu;
import com.google.android.gms.internal.mlkit_vision_face.zzv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A Landmark is a point on an detected face, such as an eye, nose, or mouth.
 */
public class FaceLandmark {
    /**
     * Type values are not contiguous, since 2 and 8 are unused. Face keeps only landmarks whose
     * type is one of these ten.
     */
    public static final int LEFT_EYE = 0;
    public static final int RIGHT_EYE = 1;
    public static final int LEFT_CHEEK = 6;
    public static final int NOSE_BASE = 3;
    public static final int RIGHT_CHEEK = 9;
    public static final int LEFT_EAR = 4;
    public static final int MOUTH_BOTTOM = 10;
    public static final int RIGHT_EAR = 5;
    public static final int MOUTH_RIGHT = 11;
    public static final int MOUTH_LEFT = 7;

    /**
     * The reference is final, but PointF is mutable and getPosition returns this same instance.
     * Callers who change the returned point change this landmark.
     */
    private final PointF position;
    private final int type;

    @Override
    @RecentlyNonNull
    public String toString() {
        zzu helper = zzv.toStringHelper("FaceLandmark");
        helper.add("type", this.type);
        helper.add("position", this.position);
        return helper.toString();
    }
    /**
     * Creates a new facial landmark.
     */
    public FaceLandmark(@LandmarkType int landmarkType, @NonNull PointF position) {
        this.type = landmarkType;
        this.position = position;
    }

    /**
     * Returns the landmark type.
     */
    @LandmarkType
    public int getType() {
        return this.type;
    }

    /**
     * Returns the position of this facial landmark.
     */
    @NonNull
    public PointF getPosition() {
        return this.position;
    }

    /**
     * Marks values that are landmark types.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface LandmarkType {

    }
}
