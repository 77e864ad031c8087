// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Merges of one message into another. */
final class SchemaUtil {
    private SchemaUtil() {}

    /** Appends the other message's unknown fields. */
    static <T> void mergeUnknownFields(UnknownFieldSchema<?, ?> schema, T msg, T other) {
        UnknownFieldSetLite into = (UnknownFieldSetLite) ((UnknownFieldSchema) schema).getBuilderFromMessage(msg);
        UnknownFieldSetLite from = ((GeneratedMessageLite) other).unknownFields;
        for (int i = 0; i < from.tags.size(); i++) {
            into.storeField(from.tags.get(i), from.values.get(i));
        }
    }

    /** Copies the other message's extensions. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> void mergeExtensions(ExtensionSchema<?> schema, T msg, T other) {
        ((ExtensionSchema) schema).getMutableExtensions(msg).mergeFrom(((ExtensionSchema) schema).getExtensions(other));
    }
}
