// Stand-in for ML Kit vision-common's component registrar: the MobileVisionRegistry, built by RegistryFactory.
package com.google.mlkit.vision.common.internal;

import com.google.firebase.components.OooO_2;

import java.util.Collections;
import java.util.List;

import registrar.ComponentRegistrar;

public class VisionCommonRegistrar implements ComponentRegistrar {
    @Override
    public List<OooO_2<?>> getComponents() {
        return Collections.singletonList(OooO_2.of(MobileVisionRegistry.class, RegistryFactory.instance));
    }
}
