/*
 * Builds a new MobileVisionRegistry on each create call, passing it every Registration the
 * component container holds as a set.
 */
package com.google.mlkit.vision.common.internal;

/**
 * {@link components.ComponentFactory} to create {@link MobileVisionRegistry} object.
 */
final class RegistryFactory implements components.ComponentFactory {
    public static final components.ComponentFactory instance = new RegistryFactory();

    @Override
    public final Object create(components.ComponentContainer container) {
        return new MobileVisionRegistry(
                container.setOf(MobileVisionRegistry.Registration.class));
    }

    private RegistryFactory() {
    }
}
