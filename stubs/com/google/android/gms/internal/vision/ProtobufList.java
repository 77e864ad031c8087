// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.List;

/** A list that can be made immutable; mutableCopyWithCapacity copies it with a new capacity. */
public interface ProtobufList<E> extends List<E> {
    ProtobufList<E> mutableCopyWithCapacity(int capacity);
}
