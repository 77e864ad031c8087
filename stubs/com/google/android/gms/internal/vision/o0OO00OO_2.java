// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.Map;

/** A field entry whose value is held by OooO00o().OooO0Oo(). */
public class o0OO00OO_2 implements Map.Entry<Object, Object> {
    private final Object key;
    private Object value;

    public o0OO00OO_2(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public o0OO00OO_2 OooO00o() {
        return this;
    }

    public Object OooO0Oo() {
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
