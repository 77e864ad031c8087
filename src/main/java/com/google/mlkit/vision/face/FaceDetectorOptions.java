/*
 * Holds a fixed set of face detector settings: four int modes, a tracking flag, a minimum face
 * size and an optional executor. The nested Builder starts from defaults and lets callers
 * overwrite single values through chained setters. Its build method then copies the current values
 * into a new options object, so later setter calls do not change options that were already built.
 * Equality and hashing compare every stored value, including the executor, while the text form
 * leaves the executor out.
 */
package com.google.mlkit.vision.face;

import annotations.Nullable;
import annotations.NonNull;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_vision_face.zzu;
import com.google.android.gms.internal.mlkit_vision_face.zzv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

public class FaceDetectorOptions {

    public static final int OooO = 2;
    public static final int OooO0oo = 1;
    public static final int OooOO0 = 1;
    public static final int OooOO0O = 2;
    public static final int OooOO0o = 1;
    public static final int OooOOO = 1;
    public static final int OooOOO0 = 2;
    public static final int OooOOOO = 2;

    @ContourMode
    private final int contourMode;

    @ClassificationMode
    private final int classificationMode;

    @LandmarkMode
    private final int landmarkMode;

    @PerformanceMode
    private final int performanceMode;

    private final boolean trackingEnabled;
    private final float minFaceSize;

    @Nullable
    private final Executor executor;

    /**
     * Stores each argument as given, with no range checks; the tag argument is not stored, and
     * build passes null for it.
     */
    public FaceDetectorOptions(int landmarkMode, int contourMode, int classificationMode, int performanceMode, boolean trackingEnabled, float minFaceSize, Executor executor, OptionsConstructorTag optionsConstructorTag) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.classificationMode = classificationMode;
        this.performanceMode = performanceMode;
        this.trackingEnabled = trackingEnabled;
        this.minFaceSize = minFaceSize;
        this.executor = executor;
    }

    @ContourMode
    public final int getContourMode() {
        return this.contourMode;
    }

    @ClassificationMode
    public final int getClassificationMode() {
        return this.classificationMode;
    }

    @PerformanceMode
    public final int getPerformanceMode() {
        return this.performanceMode;
    }

    public final float getMinFaceSize() {
        return this.minFaceSize;
    }

    public final boolean getTrackingEnabled() {
        return this.trackingEnabled;
    }

    /**
     * Returns null when the builder never received an executor.
     */
    @RecentlyNullable
    public final Executor getExecutor() {
        return this.executor;
    }

    @LandmarkMode
    public final int getLandmarkMode() {
        return this.landmarkMode;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FaceDetectorOptions)) {
            return false;
        }
        FaceDetectorOptions faceDetectorOptions = (FaceDetectorOptions) obj;
        // Compares the float through its bit pattern, so two NaN sizes count as equal while 0.0f
        // and -0.0f do not; the other values go through Objects.equal.
        return Float.floatToIntBits(this.minFaceSize) == Float.floatToIntBits(faceDetectorOptions.minFaceSize) && Objects.equal(this.landmarkMode, faceDetectorOptions.landmarkMode) && Objects.equal(this.contourMode, faceDetectorOptions.contourMode) && Objects.equal(this.performanceMode, faceDetectorOptions.performanceMode) && Objects.equal(this.trackingEnabled, faceDetectorOptions.trackingEnabled) && Objects.equal(this.classificationMode, faceDetectorOptions.classificationMode) && Objects.equal(this.executor, faceDetectorOptions.executor);
    }

    @Override
    public int hashCode() {
        // Hashes the same float bit pattern and the same fields that equals compares, so equal
        // options give equal hashes.
        return Objects.hashCode(Float.floatToIntBits(this.minFaceSize), this.landmarkMode, this.contourMode, this.performanceMode, this.trackingEnabled, this.classificationMode, this.executor);
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        // The executor is left out of this text, although equals and hashCode use it.
        zzu helper = zzv.toStringHelper("FaceDetectorOptions");
        helper.add("landmarkMode", this.landmarkMode);
        helper.add("contourMode", this.contourMode);
        helper.add("classificationMode", this.classificationMode);
        helper.add("performanceMode", this.performanceMode);
        helper.add("trackingEnabled", this.trackingEnabled);
        helper.add("minFaceSize", this.minFaceSize);
        return helper.toString();
    }

    /**
     * A builder is mutable and returns itself from each setter, so one builder can produce several
     * options objects with different values.
     */
    public static class Builder {

        @ContourMode
        private int contourMode = 1;

        @ClassificationMode
        private int classificationMode = 1;

        @LandmarkMode
        private int landmarkMode = 1;

        @PerformanceMode
        private int performanceMode = 1;

        /**
         * The executor stays null unless setExecutor is called; tracking is off and the minimum
         * face size is 0.1 until changed.
         */
        @Nullable
        private Executor executor;
        private boolean trackingEnabled = false;
        private float minFaceSize = 0.1f;

        @NonNull
        public FaceDetectorOptions build() {
            // Copies the current values, so a later setter call on this builder leaves the
            // returned options unchanged.
            return new FaceDetectorOptions(this.landmarkMode, this.contourMode, this.classificationMode, this.performanceMode, this.trackingEnabled, this.minFaceSize, this.executor, null);
        }

        @NonNull
        public Builder enableTracking() {
            // Tracking can only be switched on here; nothing on the same builder sets it back to
            // false.
            this.trackingEnabled = true;
            return this;
        }

        @NonNull
        public Builder setClassificationMode(@ClassificationMode int classificationMode) {
            // No setter checks that the int is one of the mode values; whatever is passed is
            // stored.
            this.classificationMode = classificationMode;
            return this;
        }

        @NonNull
        public Builder setContourMode(@ContourMode int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        @NonNull
        public Builder setLandmarkMode(@LandmarkMode int landmarkMode) {
            this.landmarkMode = landmarkMode;
            return this;
        }

        @NonNull
        public Builder setExecutor(@RecentlyNonNull Executor executor) {
            this.executor = executor;
            return this;
        }

        @NonNull
        public Builder setMinFaceSize(float minFaceSize) {
            // Any float is accepted, including zero, negative or NaN; no range is enforced here.
            this.minFaceSize = minFaceSize;
            return this;
        }

        @NonNull
        public Builder setPerformanceMode(@PerformanceMode int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }
    }

    /**
     * CLASS retention keeps these marker annotations in class files but not for reflection at
     * runtime; they have no members and do not limit int values by themselves.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface PerformanceMode {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface ClassificationMode {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface ContourMode {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface LandmarkMode {
    }

}
