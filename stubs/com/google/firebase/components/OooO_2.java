// Stand-in for the Firebase component runtime's Component: the type it provides and the factory of its
// instance, either the one instance of that type or one member of the set of that type.
package com.google.firebase.components;

import components.ComponentFactory;

public final class OooO_2<T> {
    final Class<T> type;
    final ComponentFactory factory;
    final boolean intoSet;

    private OooO_2(Class<T> type, ComponentFactory factory, boolean intoSet) {
        this.type = type;
        this.factory = factory;
        this.intoSet = intoSet;
    }

    /** A component whose instance is the given value. */
    public static <T> OooO_2<T> OooOOo0(T value, Class<T> type) {
        return new OooO_2<>(type, container -> value, false);
    }

    public static <T> OooO_2<T> of(Class<T> type, ComponentFactory factory) {
        return new OooO_2<>(type, factory, false);
    }

    public static <T> OooO_2<T> intoSet(Class<T> type, ComponentFactory factory) {
        return new OooO_2<>(type, factory, true);
    }
}
