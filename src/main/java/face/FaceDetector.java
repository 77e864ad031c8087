package face;

import annotations.NonNull;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import detector.Detector;

/**
 * Vision Face detector that detects human faces in an input image. See
 * {@link FaceDetection} for how to initialize detector.
 */
public interface FaceDetector extends Detector<List<Face>> {


  /**
   * Detects faces in the specified image.
   *
   * @param image A {@link InputImage} representing the input image object.
   * @return A {@link Task} with the detected faces.
   */
  @NonNull
  @Override
  Task<List<Face>> process(@RecentlyNonNull InputImage image);
  /**
   * Tied to ON_DESTROY so a detector added as a lifecycle observer is closed when its owner is
   * destroyed, as well as on an explicit call.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  void close();

}
