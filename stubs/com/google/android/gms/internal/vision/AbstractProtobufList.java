// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.AbstractList;

/** Base of the runtime's lists: mutable until makeImmutable(); ensureIsMutable() throws once immutable. */
abstract class AbstractProtobufList<E> extends AbstractList<E> implements ProtobufList<E> {
    private boolean mutable = true;

    public final void ensureIsMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void makeImmutable() {
        mutable = false;
    }
}
