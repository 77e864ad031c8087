// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.List;

/** A list that can be made immutable; OooO0OO copies it with a new capacity. */
public interface zzjl<E> extends List<E> {
    zzjl<E> OooO0OO(int capacity);
}
