// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/**
 * A message: its unknown fields (unknownFields); ExtendableMessage adds extensions; GeneratedExtension is an extension. Messages compare and hash through
 * their type's schema.
 */
public abstract class GeneratedMessageLite implements MessageLite {
    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.getDefaultInstance();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass()
                && ((Schema) Protobuf.getInstance().schemaFor(getClass())).equals(this, o));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int hashCode() {
        return ((Schema) Protobuf.getInstance().schemaFor(getClass())).hashCode(this);
    }

    public abstract static class ExtendableMessage extends GeneratedMessageLite {
        FieldSet<FieldDescriptorLite> extensions = new FieldSet<>();

        /** The extensions, ready to be changed. */
        public final FieldSet<FieldDescriptorLite> ensureExtensionsAreMutable() {
            // This stub returns the same set even after it was made immutable, so setField on it
            // then throws. Protobuf-lite first replaces an immutable set with a mutable copy.
            return extensions;
        }
    }

    /** An extension of the containing type (default instance containingTypeDefaultInstance): message type messageDefaultInstance, descriptor descriptor. */
    public static final class GeneratedExtension {
        public final MessageLite containingTypeDefaultInstance;
        public final MessageLite messageDefaultInstance;
        public final FieldDescriptorLite descriptor;

        public GeneratedExtension(MessageLite containing, MessageLite messageDefault, FieldDescriptorLite descriptor) {
            this.containingTypeDefaultInstance = containing;
            this.messageDefaultInstance = messageDefault;
            this.descriptor = descriptor;
        }
    }
}
