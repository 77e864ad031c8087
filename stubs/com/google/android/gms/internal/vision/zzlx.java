// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.ArrayList;
import java.util.List;

/** Unknown fields: tags with their values, in the order read. OooO00o() is the shared empty, immutable set. */
public final class zzlx {
    private static final zzlx EMPTY = new zzlx(false);
    final List<Integer> tags = new ArrayList<>();
    final List<Object> values = new ArrayList<>();
    private boolean mutable;

    private zzlx(boolean mutable) {
        this.mutable = mutable;
    }

    public static zzlx OooO00o() {
        return EMPTY;
    }

    public static zzlx OooO0oO() {
        return new zzlx(true);
    }

    public void OooO0OO(int tag, Object value) {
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
        return o instanceof zzlx && tags.equals(((zzlx) o).tags) && values.equals(((zzlx) o).values);
    }

    @Override
    public int hashCode() {
        return 31 * tags.hashCode() + values.hashCode();
    }
}
