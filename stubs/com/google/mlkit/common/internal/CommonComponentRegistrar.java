// Stand-in for ML Kit common's component registrar: the RemoteModelManager built from every
// RemoteModelManager.Registration in the runtime, and the ExecutorSelector whose default is ML Kit's background
// executor.
package com.google.mlkit.common.internal;

import com.google.firebase.components.Component;

import com.google.mlkit.common.sdkinternal.MlKitTaskExecutor;

import java.util.Arrays;
import java.util.List;

import mlkit.common.ExecutorSelector;
import registrar.ComponentRegistrar;
import remotemodel.RemoteModelManager;

public class CommonComponentRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Arrays.asList(
                Component.of(RemoteModelManager.class,
                        container -> new RemoteModelManager(container.setOf(RemoteModelManager.Registration.class))),
                Component.of(ExecutorSelector.class, container -> new ExecutorSelector(MlKitTaskExecutor::workerThreadExecutor)));
    }
}
