// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Extension values by descriptor, in field-number order. */
public final class FieldSet<T extends FieldDescriptorLite> {
    private final TreeMap<T, Object> fields = new TreeMap<>((a, b) -> Integer.compare(a.getNumber(), b.getNumber()));
    private boolean immutable;

    public void setField(T descriptor, Object value) {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
        fields.put(descriptor, value);
    }

    public Iterator<Map.Entry<T, Object>> iterator() {
        return fields.entrySet().iterator();
    }

    /** Whether every field is initialised: no field here is required. */
    public boolean isInitialized() {
        // Always true in this stub. Protobuf-lite's FieldSet reports false when any message-typed
        // value is not initialized.
        return true;
    }

    /** The size of the fields written as MessageSet items. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getMessageSetSerializedSize() {
        int size = 0;
        for (Map.Entry<T, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            size += ArrayDecoders.messageSetItemSize(entry.getKey().getNumber(),
                    ((Schema) Protobuf.getInstance().schemaFor(value.getClass())).getSerializedSize(value));
        }
        return size;
    }

    void makeImmutable() {
        immutable = true;
    }

    void mergeFrom(FieldSet<T> other) {
        // An existing value is replaced by the other's here. Protobuf-lite merges message values
        // into the existing one and appends repeated ones.
        fields.putAll(other.fields);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldSet && fields.equals(((FieldSet<?>) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
