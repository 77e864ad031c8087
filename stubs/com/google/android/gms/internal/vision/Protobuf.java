// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.concurrent.ConcurrentHashMap;

/** The schemas by message class. */
public final class Protobuf {
    private static final Protobuf INSTANCE = new Protobuf();
    private final ConcurrentHashMap<Class<?>, Schema<?>> schemas = new ConcurrentHashMap<>();

    public static Protobuf getInstance() {
        return INSTANCE;
    }

    <T> void register(Class<T> type, Schema<T> schema) {
        schemas.put(type, schema);
    }

    @SuppressWarnings("unchecked")
    <T> Schema<T> schemaFor(Class<T> type) {
        Schema<T> schema = (Schema<T>) schemas.get(type);
        if (schema == null) {
            // An unregistered class throws here; protobuf-lite builds and caches a schema for it
            // instead.
            throw new IllegalArgumentException("No schema for " + type.getName());
        }
        return schema;
    }
}
