// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** A message schema: parse, write, size, compare, hash, merge and make immutable messages of one type. */
interface oO000O0<T> {
    void OooO(T msg, byte[] data, int position, int limit, o0O00000_2 registers) throws IOException;

    void OooO0oo(T msg, oO000O0O reader, zzio registry) throws IOException;

    void OooO0oO(T msg, oO0 writer) throws IOException;

    boolean OooO0OO(T msg);

    T zza();

    int OooO0Oo(T msg);

    int OooO00o(T msg);

    void OooO0O0(T msg);

    void OooO0o(T msg, T other);

    boolean OooO0o0(T msg, T other);
}
