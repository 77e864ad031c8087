// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.ArrayList;
import java.util.List;

/** Unknown fields: tags with their values, in the order read. getDefaultInstance() is the shared empty, immutable set. */
public final class UnknownFieldSetLite {
    private static final UnknownFieldSetLite EMPTY = new UnknownFieldSetLite(false);
    final List<Integer> tags = new ArrayList<>();
    final List<Object> values = new ArrayList<>();
    private boolean mutable;

    private UnknownFieldSetLite(boolean mutable) {
        this.mutable = mutable;
    }

    public static UnknownFieldSetLite getDefaultInstance() {
        return EMPTY;
    }

    public static UnknownFieldSetLite newInstance() {
        return new UnknownFieldSetLite(true);
    }

    public void storeField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        tags.add(tag);
        values.add(value);
    }

    void makeImmutable() {
        mutable = false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnknownFieldSetLite && tags.equals(((UnknownFieldSetLite) o).tags) && values.equals(((UnknownFieldSetLite) o).values);
    }

    @Override
    public int hashCode() {
        return 31 * tags.hashCode() + values.hashCode();
    }
}
