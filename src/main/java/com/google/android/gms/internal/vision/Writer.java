/*
 * Declares the output side of protobuf serialization: each method writes one value, or a list of
 * values, under a field number. Scalar list methods take a packed flag, while the string, bytes
 * and message list methods take none. Nested messages and groups are written with a Schema, and
 * maps with a MapEntryMetadata.
 */
package com.google.android.gms.internal.vision;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes protobuf fields by field number. In list methods, packed chooses one length-delimited run
 * over one tag per element.
 */
interface Writer {

    @Deprecated
    void OooO(int fieldNumber) throws IOException;

    /**
     * A protobuf bool goes out as a single varint of 0 or 1.
     */
    void writeBool(int fieldNumber, boolean value) throws IOException;

    void writeBoolList(int fieldNumber, List<Boolean> values, boolean packed) throws IOException;

    @Deprecated
    void OooO0OO(int fieldNumber) throws IOException;

    void OooO0Oo(int fieldNumber, long value) throws IOException;

    void OooO0o(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooO0o0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooO0oO(int fieldNumber, int value) throws IOException;

    void OooO0oo(int fieldNumber, long value) throws IOException;

    /**
     * MessageSetSchema passes MessageSet item values through this method.
     */
    void writeMessageSetItem(int fieldNumber, Object value) throws IOException;

    void OooOO0O(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOO0o(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    /**
     * Protobuf carries strings as UTF-8 bytes behind a length prefix.
     */
    void writeString(int fieldNumber, String value) throws IOException;

    void OooOOO0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOOO(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOOo(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOo(int fieldNumber, long value) throws IOException;

    void OooOOo0(int fieldNumber, int value) throws IOException;

    /**
     * Protobuf's double type is a fixed 64-bit value, so its encoded size does not depend on the
     * value.
     */
    void writeDouble(int fieldNumber, double value) throws IOException;

    void OooOo(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOo0(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    /**
     * Likewise, a float is a fixed 32-bit value.
     */
    void writeFloat(int fieldNumber, float value) throws IOException;

    void OooOo0O(int fieldNumber, int value) throws IOException;

    void OooOo0o(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    /**
     * In a packed run each double takes eight bytes.
     */
    void writeDoubleList(int fieldNumber, List<Double> values, boolean packed) throws IOException;

    void OooOoO0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    /**
     * There is no packed flag here: bytes values are length-delimited and protobuf cannot pack
     * them, so each element gets its own tag.
     */
    void writeBytesList(int fieldNumber, List<ByteString> values) throws IOException;

    /**
     * In a packed run each float takes four bytes.
     */
    void writeFloatList(int fieldNumber, List<Float> values, boolean packed) throws IOException;

    void OooOoo0(int fieldNumber, int value) throws IOException;

    void OooOooO(int fieldNumber, int value) throws IOException;

    /**
     * As in writeBytesList there is no packed flag, since strings are also length-delimited on the
     * wire.
     */
    void writeStringList(int fieldNumber, List<String> values) throws IOException;

    /**
     * Protobuf groups are framed by start-group and end-group tags instead of a length prefix, and
     * each element here is written with the given schema.
     */
    @Deprecated
    void writeGroupList(int fieldNumber, List<?> values, Schema schema) throws IOException;

    void writeBytes(int fieldNumber, ByteString value) throws IOException;

    void Oooo00O(int fieldNumber, int value) throws IOException;

    <K, V> void writeMap(int fieldNumber, MapEntryMetadata<K, V> metadata, Map<K, V> map) throws IOException;

    /**
     * The given schema is used to serialize value as a nested message.
     */
    void writeMessage(int fieldNumber, Object value, Schema schema) throws IOException;

    void Oooo0OO(int fieldNumber, long value) throws IOException;

    /**
     * Writes value as a single group under fieldNumber, using schema for its contents.
     */
    @Deprecated
    void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException;

    void Oooo0o0(int fieldNumber, long value) throws IOException;

    /**
     * Each element of values is written with the given schema under the same field number.
     */
    void writeMessageList(int fieldNumber, List<?> values, Schema schema) throws IOException;

    int fieldOrder();
}
