package com.google.android.gms.internal.vision;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes protobuf fields by field number. In list methods, packed chooses one length-delimited run
 * over one tag per element.
 */
interface oO0 {

    @Deprecated
    void OooO(int fieldNumber) throws IOException;

    void OooO00o(int fieldNumber, boolean value) throws IOException;

    void OooO0O0(int fieldNumber, List<Boolean> values, boolean packed) throws IOException;

    @Deprecated
    void OooO0OO(int fieldNumber) throws IOException;

    void OooO0Oo(int fieldNumber, long value) throws IOException;

    void OooO0o(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooO0o0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooO0oO(int fieldNumber, int value) throws IOException;

    void OooO0oo(int fieldNumber, long value) throws IOException;

    /**
     * o0oo0000 passes MessageSet item values through this method.
     */
    void OooOO0(int fieldNumber, Object value) throws IOException;

    void OooOO0O(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOO0o(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOOO(int fieldNumber, String value) throws IOException;

    void OooOOO0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOOO(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOOo(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOOo(int fieldNumber, long value) throws IOException;

    void OooOOo0(int fieldNumber, int value) throws IOException;

    void OooOOoo(int fieldNumber, double value) throws IOException;

    void OooOo(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOo0(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOo00(int fieldNumber, float value) throws IOException;

    void OooOo0O(int fieldNumber, int value) throws IOException;

    void OooOo0o(int fieldNumber, List<Long> values, boolean packed) throws IOException;

    void OooOoO(int fieldNumber, List<Double> values, boolean packed) throws IOException;

    void OooOoO0(int fieldNumber, List<Integer> values, boolean packed) throws IOException;

    void OooOoOO(int fieldNumber, List<zzht> values) throws IOException;

    void OooOoo(int fieldNumber, List<Float> values, boolean packed) throws IOException;

    void OooOoo0(int fieldNumber, int value) throws IOException;

    void OooOooO(int fieldNumber, int value) throws IOException;

    void OooOooo(int fieldNumber, List<String> values) throws IOException;

    @Deprecated
    void Oooo0(int fieldNumber, List<?> values, oO000O0 schema) throws IOException;

    void Oooo000(int fieldNumber, zzht value) throws IOException;

    void Oooo00O(int fieldNumber, int value) throws IOException;

    <K, V> void Oooo00o(int fieldNumber, o0OOO00_2<K, V> metadata, Map<K, V> map) throws IOException;

    /**
     * The given schema is used to serialize value as a nested message.
     */
    void Oooo0O0(int fieldNumber, Object value, oO000O0 schema) throws IOException;

    void Oooo0OO(int fieldNumber, long value) throws IOException;

    @Deprecated
    void Oooo0o(int fieldNumber, Object value, oO000O0 schema) throws IOException;

    void Oooo0o0(int fieldNumber, long value) throws IOException;

    /**
     * Each element of values is written with the given schema under the same field number.
     */
    void Oooo0oO(int fieldNumber, List<?> values, oO000O0 schema) throws IOException;

    int zza();
}
