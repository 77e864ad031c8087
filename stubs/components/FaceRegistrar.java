// Stand-in for ML Kit face detection's component registrar: the FaceDetectorComponent.
package components;

import com.google.firebase.components.Component;

import java.util.Collections;
import java.util.List;

import mlkit.common.ExecutorSelector;
import registrar.ComponentRegistrar;

public class FaceRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.of(FaceDetectorComponent.class,
                container -> new FaceDetectorComponent(container.get(ExecutorSelector.class))));
    }
}
