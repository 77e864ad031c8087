// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Decoder registers: the last int (OooO00o) or object (OooO0OO) decoded, and the extension registry. */
public final class o0O00000_2 {
    public int OooO00o;
    public Object OooO0OO;
    public final zzio OooO0Oo;

    public o0O00000_2(zzio registry) {
        this.OooO0Oo = registry;
    }
}
