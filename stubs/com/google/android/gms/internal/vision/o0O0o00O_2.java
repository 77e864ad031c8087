// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Extension values by descriptor, in field-number order. */
public final class o0O0o00O_2<T extends zziw> {
    private final TreeMap<T, Object> fields = new TreeMap<>((a, b) -> Integer.compare(a.zza(), b.zza()));
    private boolean immutable;

    public void OooO0oo(T descriptor, Object value) {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
        fields.put(descriptor, value);
    }

    public Iterator<Map.Entry<T, Object>> OooOOOo() {
        return fields.entrySet().iterator();
    }

    /** Whether every field is initialised: no field here is required. */
    public boolean OooOOoo() {
        return true;
    }

    /** The size of the fields written as MessageSet items. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int OooOo00() {
        int size = 0;
        for (Map.Entry<T, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            size += o0O0o_2.messageSetItemSize(entry.getKey().zza(),
                    ((oO000O0) oO0000Oo.OooO00o().OooO0O0(value.getClass())).OooO0Oo(value));
        }
        return size;
    }

    void makeImmutable() {
        immutable = true;
    }

    void mergeFrom(o0O0o00O_2<T> other) {
        fields.putAll(other.fields);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof o0O0o00O_2 && fields.equals(((o0O0o00O_2<?>) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
