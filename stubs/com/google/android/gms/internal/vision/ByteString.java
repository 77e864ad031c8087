// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.Arrays;

/** Immutable bytes. */
public final class ByteString {
    private final byte[] bytes;

    public ByteString(byte[] bytes, int offset, int length) {
        this.bytes = Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
