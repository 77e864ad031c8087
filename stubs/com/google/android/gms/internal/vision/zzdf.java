// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Plain type. */
public final class zzdf<T> {}
