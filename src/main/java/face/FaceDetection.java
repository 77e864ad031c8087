package face;

import annotations.NonNull;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import mlkit.common.MlKitContext;

import components.FaceDetectorComponent;

/** The main entry point for using Vision Face Detector. */
public class FaceDetection {

  /**
   * Gets a {@link FaceDetector} with default options.
   */
  @NonNull
  public static FaceDetector getDefaultClient() {
    // The detector is obtained from the FaceDetectorComponent registered in the shared
    // MlKitContext instance.
    return MlKitContext.getInstance()
        .get(FaceDetectorComponent.class)
        .get();
  }

  /**
   * Gets a {@link FaceDetector} with the given {@link FaceDetectorOptions}.
   *
   * @param options Options for the created {@link FaceDetector}
   */
  @NonNull
  public static FaceDetector getClient(@RecentlyNonNull FaceDetectorOptions options) {
    // A null options argument throws a NullPointerException with this message before the context
    // is touched.
    Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");
    return MlKitContext.getInstance()
        .get(FaceDetectorComponent.class)
        .getClient(options);
  }

  /**
   * Only static access is allowed, so there are no instances.
   */
  private FaceDetection() {}
}
