// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

/** A message: OooO0oO gives a builder whose OooO0Oo builds a new empty message of the same type. */
public interface zzkk {
    Builder OooO0oO();

    interface Builder {
        zzkk OooO0Oo();
    }
}
