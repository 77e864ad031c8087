// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.AbstractList;

/** Base of the runtime's lists: mutable until zzb(); OooO00o() throws once immutable. */
abstract class oo00oO_2<E> extends AbstractList<E> implements zzjl<E> {
    private boolean mutable = true;

    public final void OooO00o() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void zzb() {
        mutable = false;
    }
}
