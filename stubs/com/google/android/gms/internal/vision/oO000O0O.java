// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** A field reader: field number (zza, Integer.MAX_VALUE at the end), tag (zzb), uint32, bytes, skip a field. */
interface oO000O0O {
    int zza() throws IOException;

    int zzb();

    int OooOoO0() throws IOException;

    zzht OooOOo() throws IOException;

    boolean OooO00o() throws IOException;
}
