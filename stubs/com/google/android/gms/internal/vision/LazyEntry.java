// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.Map;

/** A field entry whose value is held by getField().getFieldValue(). */
public class LazyEntry implements Map.Entry<Object, Object> {
    private final Object key;
    private Object value;

    public LazyEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public LazyEntry getField() {
        return this;
    }

    public Object getFieldValue() {
        return value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        Object old = value;
        value = newValue;
        return old;
    }
}
