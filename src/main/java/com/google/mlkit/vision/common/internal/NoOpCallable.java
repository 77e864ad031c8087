package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} implementation returning null.
 */
final class NoOpCallable implements Callable {
    /**
     * Shared stateless instance; call always returns null.
     */
    public static final Callable instance = new NoOpCallable();

    private NoOpCallable() {
    }

    @Override
    public final Object call() {
        // Reading the static field makes sure MobileVisionBase is initialized.
        int marker = MobileVisionBase.initMarker;
        return null;
    }
}
