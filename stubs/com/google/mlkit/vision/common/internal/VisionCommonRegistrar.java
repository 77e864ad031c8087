// Stand-in for ML Kit vision-common's component registrar: the MobileVisionRegistry, built by RegistryFactory.
package com.google.mlkit.vision.common.internal;

import com.google.firebase.components.Component;

import java.util.Collections;
import java.util.List;

import registrar.ComponentRegistrar;

public class VisionCommonRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.of(MobileVisionRegistry.class, RegistryFactory.instance));
    }
}
