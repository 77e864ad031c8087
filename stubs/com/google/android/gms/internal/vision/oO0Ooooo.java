// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Merges of one message into another. */
final class oO0Ooooo {
    private oO0Ooooo() {}

    /** Appends the other message's unknown fields. */
    static <T> void OooOOOO(oO00OOO<?, ?> schema, T msg, T other) {
        zzlx into = (zzlx) ((oO00OOO) schema).OooOOOO(msg);
        zzlx from = ((zzjb) other).zzb_3;
        for (int i = 0; i < from.tags.size(); i++) {
            into.OooO0OO(from.tags.get(i), from.values.get(i));
        }
    }

    /** Copies the other message's extensions. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> void OooOOO0(o0O0OOO0_2<?> schema, T msg, T other) {
        ((o0O0OOO0_2) schema).OooO(msg).mergeFrom(((o0O0OOO0_2) schema).OooO0O0(other));
    }
}
