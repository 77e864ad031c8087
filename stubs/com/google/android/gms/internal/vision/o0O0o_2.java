// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** Decoders over a byte array; each returns the position after what it read and leaves the value in the registers. */
final class o0O0o_2 {
    private o0O0o_2() {}

    /** A varint32 into OooO00o. */
    static int OooO(byte[] data, int position, o0O00000_2 registers) throws IOException {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            if (position >= data.length) {
                throw zzjk.zzg();
            }
            byte b = data[position++];
            result |= (b & 0x7f) << shift;
            if (b >= 0) {
                registers.OooO00o = result;
                return position;
            }
        }
        throw zzjk.zzg();
    }

    /** A length-delimited message of the schema's type into OooO0OO. */
    @SuppressWarnings("unchecked")
    static int OooO0oO(oO000O0 schema, byte[] data, int position, int limit, o0O00000_2 registers) throws IOException {
        position = OooO(data, position, registers);
        int end = position + registers.OooO00o;
        if (registers.OooO00o < 0 || end > limit) {
            throw zzjk.zzg();
        }
        Object message = schema.zza();
        schema.OooO(message, data, position, end, registers);
        schema.OooO0O0(message);
        registers.OooO0OO = message;
        return end;
    }

    /** Bytes (zzht) into OooO0OO. */
    static int OooOOo0(byte[] data, int position, o0O00000_2 registers) throws IOException {
        position = OooO(data, position, registers);
        int length = registers.OooO00o;
        if (length < 0 || position + length > data.length) {
            throw zzjk.zzg();
        }
        registers.OooO0OO = new zzht(data, position, length);
        return position + length;
    }

    /** A field of the given tag kept in the unknown fields. */
    static int OooO0OO(int tag, byte[] data, int position, int limit, zzlx unknown, o0O00000_2 registers)
            throws IOException {
        if ((tag & 7) == 2) {
            position = OooOOo0(data, position, registers);
            unknown.OooO0OO(tag, registers.OooO0OO);
            return position;
        }
        int end = OooO00o(tag, data, position, limit, registers);
        unknown.OooO0OO(tag, new zzht(data, position, end - position));
        return end;
    }

    /** Skips a field of the given tag. */
    static int OooO00o(int tag, byte[] data, int position, int limit, o0O00000_2 registers) throws IOException {
        switch (tag & 7) {
            case 0:
                return OooO(data, position, registers);
            case 1:
                return position + 8;
            case 2:
                position = OooO(data, position, registers);
                return position + registers.OooO00o;
            case 5:
                return position + 4;
            case 3:
                int end = (tag & ~7) | 4;
                while (position < limit) {
                    position = OooO(data, position, registers);
                    int inner = registers.OooO00o;
                    if (inner == end) {
                        return position;
                    }
                    position = OooO00o(inner, data, position, limit, registers);
                }
                throw zzjk.zzg();
            default:
                throw zzjk.zzg();
        }
    }

    static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** The size of one MessageSet item: the group tags, the type id field and the message field. */
    static int messageSetItemSize(int typeId, int messageSize) {
        return 2 + 1 + varintSize(typeId) + 1 + varintSize(messageSize) + messageSize;
    }
}
