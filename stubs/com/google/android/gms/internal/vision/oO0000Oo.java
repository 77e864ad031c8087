// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.concurrent.ConcurrentHashMap;

/** The schemas by message class. */
public final class oO0000Oo {
    private static final oO0000Oo INSTANCE = new oO0000Oo();
    private final ConcurrentHashMap<Class<?>, oO000O0<?>> schemas = new ConcurrentHashMap<>();

    public static oO0000Oo OooO00o() {
        return INSTANCE;
    }

    <T> void register(Class<T> type, oO000O0<T> schema) {
        schemas.put(type, schema);
    }

    @SuppressWarnings("unchecked")
    <T> oO000O0<T> OooO0O0(Class<T> type) {
        oO000O0<T> schema = (oO000O0<T>) schemas.get(type);
        if (schema == null) {
            throw new IllegalArgumentException("No schema for " + type.getName());
        }
        return schema;
    }
}
