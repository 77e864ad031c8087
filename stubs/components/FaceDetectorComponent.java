// Stand-in for ML Kit face detection's component: hands out face detectors, running on the options' executor or
// on ML Kit's background executor.
package components;

import com.google.mlkit.vision.face.FaceDetectorOptions;

import face.FaceDetector;
import mlkit.common.ExecutorSelector;

public class FaceDetectorComponent {
    private final ExecutorSelector executors;

    public FaceDetectorComponent(ExecutorSelector executors) {
        this.executors = executors;
    }

    public FaceDetector get() {
        return getClient(new FaceDetectorOptions.Builder().build());
    }

    public FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetectorImpl(options, executors.getExecutor(options.getExecutor()));
    }
}
