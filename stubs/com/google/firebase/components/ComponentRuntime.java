// Stand-in for the Firebase component runtime: holds the components of the registrars and builds each
// instance once, on first use or all at once when initialised eagerly.
package com.google.firebase.components;

import components.ComponentContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import registrar.ComponentRegistrar;

public final class ComponentRuntime implements ComponentContainer {
    private final Map<Class<?>, Component<?>> singles = new HashMap<>();
    private final Map<Class<?>, List<Component<?>>> sets = new HashMap<>();
    private final Map<Component<?>, Object> instances = new HashMap<>();

    /**
     * The executor goes unused in this stub, and components declare no dependencies, so it never
     * reports a missing or cyclic dependency as Firebase's runtime does.
     */
    public ComponentRuntime(Executor executor, Iterable<ComponentRegistrar> registrars, Component<?>... extra) {
        List<Component<?>> all = new ArrayList<>(Arrays.asList(extra));
        for (ComponentRegistrar registrar : registrars) {
            all.addAll(registrar.getComponents());
        }
        for (Component<?> component : all) {
            if (component.intoSet) {
                sets.computeIfAbsent(component.type, k -> new ArrayList<>()).add(component);
            } else if (singles.put(component.type, component) != null) {
                throw new IllegalArgumentException("Multiple components provide " + component.type);
            }
        }
    }

    /** Builds every single-instance component now when eager. */
    public void initializeEagerComponents(boolean eager) {
        // True builds every single-instance component here; Firebase builds only components marked
        // eager.
        if (eager) {
            for (Component<?> component : new ArrayList<>(singles.values())) {
                instance(component);
            }
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        Component<?> component = singles.get(type);
        return component == null ? null : type.cast(instance(component));
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        List<Component<?>> members = sets.get(type);
        if (members != null) {
            for (Component<?> component : members) {
                result.add(type.cast(instance(component)));
            }
        }
        return result;
    }

    private synchronized Object instance(Component<?> component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = component.factory.create(this);
            instances.put(component, instance);
        }
        return instance;
    }
}
