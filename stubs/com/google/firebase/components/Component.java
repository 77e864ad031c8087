// Stand-in for the Firebase component runtime's Component: the type it provides and the factory of its
// instance, either the one instance of that type or one member of the set of that type.
package com.google.firebase.components;

import components.ComponentFactory;

public final class Component<T> {
    final Class<T> type;
    final ComponentFactory factory;
    final boolean intoSet;

    private Component(Class<T> type, ComponentFactory factory, boolean intoSet) {
        this.type = type;
        this.factory = factory;
        this.intoSet = intoSet;
    }

    /** A component whose instance is the given value. */
    public static <T> Component<T> ofInstance(T value, Class<T> type) {
        return new Component<>(type, container -> value, false);
    }

    public static <T> Component<T> of(Class<T> type, ComponentFactory factory) {
        return new Component<>(type, factory, false);
    }

    public static <T> Component<T> intoSet(Class<T> type, ComponentFactory factory) {
        return new Component<>(type, factory, true);
    }
}
