// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** Decoders over a byte array; each returns the position after what it read and leaves the value in the registers. */
final class ArrayDecoders {
    private ArrayDecoders() {}

    /** A varint32 into int1. */
    static int decodeVarint32(byte[] data, int position, Registers registers) throws IOException {
        int result = 0;
        // At most five bytes are read, and a longer varint fails. The protobuf runtime reads past
        // the fifth byte and drops the rest, so a negative int32 written in ten bytes still
        // parses.
        for (int shift = 0; shift < 35; shift += 7) {
            if (position >= data.length) {
                throw InvalidProtocolBufferException.parseFailure();
            }
            byte b = data[position++];
            result |= (b & 0x7f) << shift;
            if (b >= 0) {
                registers.int1 = result;
                return position;
            }
        }
        throw InvalidProtocolBufferException.parseFailure();
    }

    /** A length-delimited message of the schema's type into object1. */
    @SuppressWarnings("unchecked")
    static int decodeMessageField(Schema schema, byte[] data, int position, int limit, Registers registers) throws IOException {
        position = decodeVarint32(data, position, registers);
        int end = position + registers.int1;
        if (registers.int1 < 0 || end > limit) {
            throw InvalidProtocolBufferException.parseFailure();
        }
        Object message = schema.newInstance();
        schema.mergeFrom(message, data, position, end, registers);
        schema.makeImmutable(message);
        registers.object1 = message;
        return end;
    }

    /** Bytes (ByteString) into object1. */
    static int decodeBytes(byte[] data, int position, Registers registers) throws IOException {
        position = decodeVarint32(data, position, registers);
        int length = registers.int1;
        if (length < 0 || position + length > data.length) {
            throw InvalidProtocolBufferException.parseFailure();
        }
        registers.object1 = new ByteString(data, position, length);
        return position + length;
    }

    /** A field of the given tag kept in the unknown fields. */
    static int decodeUnknownField(int tag, byte[] data, int position, int limit, UnknownFieldSetLite unknown, Registers registers)
            throws IOException {
        if ((tag & 7) == 2) {
            position = decodeBytes(data, position, registers);
            unknown.storeField(tag, registers.object1);
            return position;
        }
        // Other wire types are kept here as their raw bytes. The protobuf runtime stores a Long
        // for varint and fixed64, an Integer for fixed32 and a nested UnknownFieldSetLite for a
        // group.
        int end = skipField(tag, data, position, limit, registers);
        unknown.storeField(tag, new ByteString(data, position, end - position));
        return end;
    }

    /** Skips a field of the given tag. */
    static int skipField(int tag, byte[] data, int position, int limit, Registers registers) throws IOException {
        switch (tag & 7) {
            case 0:
                return decodeVarint32(data, position, registers);
            case 1:
                return position + 8;
            case 2:
                position = decodeVarint32(data, position, registers);
                return position + registers.int1;
            case 5:
                return position + 4;
            case 3:
                int end = (tag & ~7) | 4;
                while (position < limit) {
                    position = decodeVarint32(data, position, registers);
                    int inner = registers.int1;
                    if (inner == end) {
                        return position;
                    }
                    position = skipField(inner, data, position, limit, registers);
                }
                throw InvalidProtocolBufferException.parseFailure();
            default:
                throw InvalidProtocolBufferException.parseFailure();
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
