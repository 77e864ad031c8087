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

public final class OooOOOO_2 implements ComponentContainer {
    private final Map<Class<?>, OooO_2<?>> singles = new HashMap<>();
    private final Map<Class<?>, List<OooO_2<?>>> sets = new HashMap<>();
    private final Map<OooO_2<?>, Object> instances = new HashMap<>();

    public OooOOOO_2(Executor executor, Iterable<ComponentRegistrar> registrars, OooO_2<?>... extra) {
        List<OooO_2<?>> all = new ArrayList<>(Arrays.asList(extra));
        for (ComponentRegistrar registrar : registrars) {
            all.addAll(registrar.getComponents());
        }
        for (OooO_2<?> component : all) {
            if (component.intoSet) {
                sets.computeIfAbsent(component.type, k -> new ArrayList<>()).add(component);
            } else if (singles.put(component.type, component) != null) {
                throw new IllegalArgumentException("Multiple components provide " + component.type);
            }
        }
    }

    /** Builds every single-instance component now when eager. */
    public void OooO0Oo(boolean eager) {
        if (eager) {
            for (OooO_2<?> component : new ArrayList<>(singles.values())) {
                instance(component);
            }
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        OooO_2<?> component = singles.get(type);
        return component == null ? null : type.cast(instance(component));
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        List<OooO_2<?>> members = sets.get(type);
        if (members != null) {
            for (OooO_2<?> component : members) {
                result.add(type.cast(instance(component)));
            }
        }
        return result;
    }

    private synchronized Object instance(OooO_2<?> component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = component.factory.create(this);
            instances.put(component, instance);
        }
        return instance;
    }
}
