// Stand-in for ML Kit common's component registrar: the RemoteModelManager built from every
// RemoteModelManager.Registration in the runtime, and the ExecutorSelector whose default is ML Kit's background
// executor.
package com.google.mlkit.common.internal;

import com.google.firebase.components.OooO_2;

import com.google.mlkit.common.sdkinternal.OooO0o_2;

import java.util.Arrays;
import java.util.List;

import mlkit.common.ExecutorSelector;
import registrar.ComponentRegistrar;
import remotemodel.RemoteModelManager;

public class CommonComponentRegistrar implements ComponentRegistrar {
    @Override
    public List<OooO_2<?>> getComponents() {
        return Arrays.asList(
                OooO_2.of(RemoteModelManager.class,
                        container -> new RemoteModelManager(container.setOf(RemoteModelManager.Registration.class))),
                OooO_2.of(ExecutorSelector.class, container -> new ExecutorSelector(OooO0o_2::OooO0oO)));
    }
}
