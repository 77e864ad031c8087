// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** A message schema: parse, write, size, compare, hash, merge and make immutable messages of one type. */
interface Schema<T> {
    void mergeFrom(T msg, byte[] data, int position, int limit, Registers registers) throws IOException;

    void mergeFrom(T msg, Reader reader, ExtensionRegistryLite registry) throws IOException;

    void writeTo(T msg, Writer writer) throws IOException;

    boolean isInitialized(T msg);

    T newInstance();

    int getSerializedSize(T msg);

    int hashCode(T msg);

    void makeImmutable(T msg);

    void mergeFrom(T msg, T other);

    boolean equals(T msg, T other);
}
