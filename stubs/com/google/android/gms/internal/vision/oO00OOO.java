// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** The unknown-field schema of zzjb messages: T and B are both zzlx. */
public class oO00OOO<T, B> {
    @SuppressWarnings("unchecked")
    B OooOOOO(Object msg) {
        zzjb message = (zzjb) msg;
        if (message.zzb_3 == zzlx.OooO00o()) {
            message.zzb_3 = zzlx.OooO0oO();
        }
        return (B) message.zzb_3;
    }

    void OooO0o0(B fields, int number, zzht bytes) {
        ((zzlx) fields).OooO0OO(number << 3 | 2, bytes);
    }

    boolean OooOO0(B fields, oO000O0O reader) throws IOException {
        int tag = reader.zzb();
        if ((tag & 7) == 2) {
            ((zzlx) fields).OooO0OO(tag, reader.OooOOo());
            return true;
        }
        return reader.OooO00o();
    }

    void OooOOO(Object msg, B fields) {
        ((zzjb) msg).zzb_3 = (zzlx) fields;
    }

    @SuppressWarnings("unchecked")
    T OooOO0O(Object msg) {
        return (T) ((zzjb) msg).zzb_3;
    }

    /** Writes the length-delimited unknown fields as MessageSet items. */
    void OooOOO0(T fields, oO0 writer) throws IOException {
        zzlx set = (zzlx) fields;
        for (int i = 0; i < set.tags.size(); i++) {
            if ((set.tags.get(i) & 7) == 2) {
                writer.OooOO0(set.tags.get(i) >>> 3, set.values.get(i));
            }
        }
    }

    int OooOOo(T fields) {
        zzlx set = (zzlx) fields;
        int size = 0;
        for (int i = 0; i < set.tags.size(); i++) {
            if ((set.tags.get(i) & 7) == 2) {
                size += o0O0o_2.messageSetItemSize(set.tags.get(i) >>> 3, ((zzht) set.values.get(i)).size());
            }
        }
        return size;
    }

    void OooOOo0(Object msg) {
        ((zzjb) msg).zzb_3.makeImmutable();
    }
}
