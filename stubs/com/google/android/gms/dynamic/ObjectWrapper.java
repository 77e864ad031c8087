// Stand-in for Google Play services' ObjectWrapper: holds the wrapped object.
package com.google.android.gms.dynamic;

/**
 * There is no unwrap here, unlike Play services' ObjectWrapper.
 */
public final class ObjectWrapper<T> implements IObjectWrapper {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }
}
