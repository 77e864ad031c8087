// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

/** An extension's field descriptor: type (OooO00o), repeated (OooO0O0), packed (OooO0Oo), number (zza). */
public interface zziw {
    zzmo OooO00o();

    boolean OooO0O0();

    boolean OooO0Oo();

    int zza();
}
