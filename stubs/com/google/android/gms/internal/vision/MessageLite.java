// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** A message: newBuilderForType gives a builder whose buildPartial builds a new empty message of the same type. */
public interface MessageLite {
    Builder newBuilderForType();

    interface Builder {
        MessageLite buildPartial();
    }
}
