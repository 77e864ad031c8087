/*
 * Wraps one detected face in a bounding box, a tracking ID, head angles, eye and smile
 * probabilities, and landmarks and contours keyed by type in SparseArrays. It can be built from
 * either of two detector result types. Both constructors drop landmark and contour entries whose
 * type fails the validity checks, so lookups only ever return accepted types. Getters turn stored
 * sentinels into null: a tracking ID of -1, or a probability outside 0 to 1. Contours and the
 * tracking ID can change after construction; every other field is final.
 */
package face;

import annotations.NonNull;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.internal.mlkit_vision_face.zzd;
import com.google.android.gms.internal.mlkit_vision_face.zzf;
import com.google.android.gms.internal.mlkit_vision_face.zzly;
import com.google.android.gms.internal.mlkit_vision_face.zzmc;
import com.google.android.gms.internal.mlkit_vision_face.zzmi;
import com.google.android.gms.internal.mlkit_vision_face.zzn;
import com.google.android.gms.internal.mlkit_vision_face.zzu;
import com.google.android.gms.internal.mlkit_vision_face.zzv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.SdkInternal;

/** A Face contains all the information detected in an image for a given face. */
@SdkInternal
public class Face {
  private final Rect boundingBox;
  private final SparseArray<FaceLandmark> landmarks;
  private final SparseArray<FaceContour> contours;
  /**
   * Not final so that resetTrackingId can overwrite it; the value -1 means no ID.
   */
  private int trackingId;
  private final float rightEyeOpenProbability;
  private final float leftEyeOpenProbability;
  private final float smileProbability;
  private final float eulerX;
  private final float eulerY;
  private final float eulerZ;

  /**
   * Builds the face from the parcel's public fields, turning its centre and size into a Rect.
   */
  public Face(@NonNull zzf faceParcel) {
    this.landmarks = new SparseArray<>();
    this.contours = new SparseArray<>();
    float centerX = faceParcel.centerX, halfWidth = faceParcel.width / 2.0f, centerY = faceParcel.centerY, halfHeight = faceParcel.height / 2.0f;
    // Each edge is the centre minus or plus half the size, cast to int by truncation; centre 100
    // and width 50 give left 75 and right 125.
    this.boundingBox = new Rect((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
    this.trackingId = faceParcel.trackingId;
    for (zzn landmarkParcel : faceParcel.landmarks) {
      if (isLandmarkTypeValid(landmarkParcel.type)) {
        // SparseArray.put replaces any existing entry, so when two parcels share a type the later
        // one is kept.
        landmarks.put(
            landmarkParcel.type,
            new FaceLandmark(landmarkParcel.type, new PointF(landmarkParcel.x, landmarkParcel.y)));
      }
    }
    for (zzd contourParcel : faceParcel.contours) {
      if (isContourTypeValid(contourParcel.type)) {
        // The points array is copied into a new resizable list rather than kept as the fixed-size
        // view from Arrays.asList.
        contours.put(
            contourParcel.type,
            new FaceContour(
                contourParcel.type, new ArrayList<>(Arrays.asList(contourParcel.points))));
      }
    }
    this.eulerX = faceParcel.eulerX;
    this.eulerY = faceParcel.eulerY;
    this.eulerZ = faceParcel.eulerZ;
    this.smileProbability = faceParcel.smileProbability;
    this.leftEyeOpenProbability = faceParcel.leftEyeOpenProbability;
    this.rightEyeOpenProbability = faceParcel.rightEyeOpenProbability;
  }

  /**
   * Builds the face from the other detector result type, taking the box, landmark positions and
   * contour points from its getters as given.
   */
  public Face(@NonNull zzmc face) {
    this.landmarks = new SparseArray<>();
    this.contours = new SparseArray<>();
    this.boundingBox = face.getBoundingBox();
    this.trackingId = face.getTrackingId();
    for (zzmi landmark : face.getLandmarks()) {
      if (isLandmarkTypeValid(landmark.getType())) {
        landmarks.put(
            landmark.getType(),
            new FaceLandmark(landmark.getType(), landmark.getPosition()));
      }
    }
    for (zzly contour : face.getContours()) {
      @FaceContour.FaceContourType int contourType = contour.getType();
      if (isContourTypeValid(contourType)) {
        contours.put(contourType, new FaceContour(contourType, contour.getPoints()));
      }
    }
    // Only the Z angle is taken with its sign reversed.
    this.eulerX = face.getEulerX();
    this.eulerY = face.getEulerY();
    this.eulerZ = -face.getEulerZ();
    this.smileProbability = face.getSmileProbability();
    this.leftEyeOpenProbability = face.getLeftEyeOpenProbability();
    this.rightEyeOpenProbability = face.getRightEyeOpenProbability();
  }

  /**
   * Accepts exactly the ten FaceLandmark constants; any other code, such as 2 or 8, is dropped.
   */
  private static boolean isLandmarkTypeValid(@FaceLandmark.LandmarkType int landmarkType) {
    return landmarkType == FaceLandmark.LEFT_EYE
        || landmarkType == FaceLandmark.RIGHT_EYE
        || landmarkType == FaceLandmark.LEFT_CHEEK
        || landmarkType == FaceLandmark.NOSE_BASE
        || landmarkType == FaceLandmark.RIGHT_CHEEK
        || landmarkType == FaceLandmark.LEFT_EAR
        || landmarkType == FaceLandmark.MOUTH_BOTTOM
        || landmarkType == FaceLandmark.RIGHT_EAR
        || landmarkType == FaceLandmark.MOUTH_RIGHT
        || landmarkType == FaceLandmark.MOUTH_LEFT;
  }

  private static boolean isContourTypeValid(@FaceContour.FaceContourType int contourType) {
    // Contour types 1 to 15 are kept; 0, negatives and anything above 15 are dropped.
    return contourType <= 15 && contourType > 0;
  }

  /** A face bounding box. */
  @NonNull
  public Rect getBoundingBox() {
    return this.boundingBox;
  }

  public float getEulerY() {
    return this.eulerY;
  }

  @RecentlyNullable
  public Float getLeftEyeOpenProbability() {
    // Values below 0 or above 1 are returned as null, while 0 and 1 themselves are returned.
    if (leftEyeOpenProbability < 0 || leftEyeOpenProbability > 1) {
      return null;
    }
    return this.leftEyeOpenProbability;
  }

  public float getEulerX() {
    return this.eulerX;
  }

  public float getEulerZ() {
    return this.eulerZ;
  }

  /** Returns all the contours. */
  @NonNull
  public List<FaceContour> getAllContours() {
    // Builds a new list on each call, in ascending type order because SparseArray keeps its keys
    // sorted; changing the list leaves the face untouched.
    List<FaceContour> allContours = new ArrayList<>();
    int length = contours.size();
    for (int i = 0; i < length; i++) {
      allContours.add(contours.valueAt(i));
    }
    return allContours;
  }

  /** Returns all the landmarks. */
  @NonNull
  public List<FaceLandmark> getAllLandmarks() {
    // Builds a new list on each call, ordered by landmark type like getAllContours.
    List<FaceLandmark> allLandmarks = new ArrayList<>();
    int length = landmarks.size();
    for (int i = 0; i < length; i++) {
      allLandmarks.add(landmarks.valueAt(i));
    }
    return allLandmarks;
  }

  /**
   * Returns the contour of the given type, or {@code null} if there is none.
   */
  @RecentlyNullable
  public FaceContour getContour(@FaceContour.FaceContourType int contourType) {
    return contours.get(contourType);
  }

  /**
   * Returns the facial landmark of the given type, or {@code null} if there is none.
   */
  @RecentlyNullable
  public FaceLandmark getLandmark(@FaceLandmark.LandmarkType int landmarkType) {
    return landmarks.get(landmarkType);
  }

  /**
   * Returns the probability that the face's right eye is open, or {@code null} if the value is
   * outside the range 0 to 1.
   */
  @RecentlyNullable
  public Float getRightEyeOpenProbability() {
    if (rightEyeOpenProbability < 0 || rightEyeOpenProbability > 1) {
      return null;
    }
    return this.rightEyeOpenProbability;
  }

  /**
   * Returns the probability that a face is smiling, or {@code null} if the value is outside the
   * range 0 to 1.
   */
  @RecentlyNullable
  public Float getSmileProbability() {
    if (smileProbability < 0 || smileProbability > 1) {
      return null;
    }
    return this.smileProbability;
  }

  /**
   * Returns the face tracking ID, or {@code null} if no tracking ID was assigned.
   */
  @RecentlyNullable
  public Integer getTrackingId() {
    // -1 is the only sentinel here; any other value, including other negatives, is boxed and
    // returned.
    return trackingId == -1 ? null : trackingId;
  }

  public final void resetTrackingId(int id) {
    // Stores the -1 sentinel, so getTrackingId returns null afterwards.
    this.trackingId = -1;
  }

  public final void replaceContours(@RecentlyNonNull SparseArray<FaceContour> contours) {
    // Clearing first means that types absent from the argument are removed rather than kept.
    this.contours.clear();
    int length = contours.size();
    for (int i = 0; i < length; i++) {
      this.contours.put(contours.keyAt(i), contours.valueAt(i));
    }
  }

  @Override
  @RecentlyNonNull
  public String toString() {
    zzu helper = zzv.toStringHelper("Face");
    helper.add("boundingBox", this.boundingBox);
    // Prints the raw stored values, so a -1 tracking ID or an out-of-range probability appears as
    // a number rather than as null, unlike the getters.
    helper.add("trackingId", trackingId);
    helper.add("rightEyeOpenProbability", rightEyeOpenProbability);
    helper.add("leftEyeOpenProbability", leftEyeOpenProbability);
    helper.add("smileProbability", smileProbability);
    helper.add("eulerX", eulerX);
    helper.add("eulerY", eulerY);
    helper.add("eulerZ", eulerZ);
    zzu landmarksHelper = zzv.toStringHelper("Landmarks");
    // The range 0 to 11 covers every accepted landmark type, and the check skips 2 and 8.
    for (int i = 0; i <= 11; i++) {
      if (isLandmarkTypeValid(i)) {
        landmarksHelper.add("landmark_" + i, getLandmark(i));
      }
    }
    helper.add("landmarks", landmarksHelper.toString());
    zzu contoursHelper = zzv.toStringHelper("Contours");
    // Lists all 15 contour slots, so missing types appear with a null value.
    for (int i = 1; i <= 15; i++) {
      contoursHelper.add("Contour_" + i, getContour(i));
    }
    helper.add("contours", contoursHelper.toString());
    return helper.toString();
  }

  @RecentlyNonNull
  public final SparseArray<FaceContour> getContourArray() {
    // Returns the internal array itself, not a copy, so edits made through it change this face's
    // contours.
    return contours;
  }
}
