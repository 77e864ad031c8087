/*
 * Implements the Schema operations for a message whose only payload is MessageSet items. Parsing
 * has two paths: a byte-array decoder driven by ArrayDecoders and Registers, and a Reader-based
 * one. Both read item groups opened by tag 11 and closed by tag 12, each holding a type id and
 * message bytes. When the type id resolves, the message is parsed as an extension; otherwise the
 * bytes are stored as an unknown field numbered by the type id. Writing emits each extension as an
 * item and then the unknown fields in MessageSet form. Size, hash, equality and merge combine the
 * unknown fields with the extensions, the latter only when hasExtensions.
 */
package com.google.android.gms.internal.vision;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Schema for a MessageSet-style message. It has no regular fields: data is carried as extensions
 * inside item groups, and everything else is kept as unknown fields.
 */
final class MessageSetSchema<T> implements Schema<T> {
    /**
     * Source for newInstance, and the containing type passed to every extension lookup.
     */
    private final MessageLite defaultInstance;
    /**
     * All access to a message's unknown fields and extensions goes through these two strategy
     * objects.
     */
    private final UnknownFieldSchema<?, ?> unknownFieldSchema;
    private final ExtensionSchema<?> extensionSchema;
    private final boolean hasExtensions;

    private MessageSetSchema(UnknownFieldSchema<?, ?> unknownFieldsSchema, ExtensionSchema<?> extensionSchema, MessageLite defaultInstance) {
        this.unknownFieldSchema = unknownFieldsSchema;
        // When this is false, size, hash, equals and merge skip the extensions.
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    public static <T> MessageSetSchema<T> newSchema(UnknownFieldSchema<?, ?> unknownFieldsSchema, ExtensionSchema<?> extensionSchema, MessageLite defaultInstance) {
        return new MessageSetSchema<T>(unknownFieldsSchema, extensionSchema, defaultInstance);
    }

    @Override
    public final void mergeFrom(T msg, byte[] data, int i, int limit, Registers registers) throws IOException {
        // The casts assume msg is a GeneratedMessageLite that is also an ExtendableMessage; any
        // other type fails with ClassCastException.
        GeneratedMessageLite message = (GeneratedMessageLite) msg;
        UnknownFieldSetLite unknownFields = message.unknownFields;
        // The shared default unknown-field set must not be mutated, so a fresh one is installed
        // first.
        if (unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
            unknownFields = UnknownFieldSetLite.newInstance();
            message.unknownFields = unknownFields;
        }
        // Extensions are made mutable up front because items set fields as they are decoded.
        FieldSet extensions = ((GeneratedMessageLite.ExtendableMessage) msg).ensureExtensionsAreMutable();
        // Holds the extension found most recently, whether by top-level field number or by type
        // id.
        GeneratedMessageLite.GeneratedExtension extension = null;
        while (i < limit) {
            // Each step reads one varint tag into registers.int1, and the returned index points
            // past it.
            i = ArrayDecoders.decodeVarint32(data, i, registers);
            int tag = registers.int1;
            // Tag 11 is field 1 with wire type 3 (11 >>> 3 = 1, 11 & 7 = 3), which opens a
            // MessageSet item group.
            if (tag != 11) {
                // Outside a group, only length-delimited fields (wire type 2) are looked up as
                // extensions; all other fields are skipped.
                if ((tag & 7) == 2) {
                    // For field 7, tag 58 gives 58 >>> 3 = 7 as the extension number looked up.
                    extension = (GeneratedMessageLite.GeneratedExtension) this.extensionSchema.findExtensionByNumber(registers.extensionRegistry, this.defaultInstance, tag >>> 3);
                    if (extension != null) {
                        // The nested message is decoded with its extension's schema and comes back
                        // in registers.object1.
                        i = ArrayDecoders.decodeMessageField(Protobuf.getInstance().schemaFor(extension.messageDefaultInstance.getClass()), data, i, limit, registers);
                        extensions.setField(extension.descriptor, registers.object1);
                    } else {
                        // Length-delimited fields with no registered extension are kept as unknown
                        // fields.
                        i = ArrayDecoders.decodeUnknownField(tag, data, i, limit, unknownFields, registers);
                    }
                    continue;
                }
                // skipField advances i past the field's payload, whatever its wire type.
                i = ArrayDecoders.skipField(tag, data, i, limit, registers);
                continue;
            }
            // MessageSet item group: type id (field 2) and message bytes (field 3)
            int typeId = 0;
            ByteString messageBytes = null;
            while (i < limit) {
                i = ArrayDecoders.decodeVarint32(data, i, registers);
                int itemTag = registers.int1;
                int fieldNumber = itemTag >>> 3;
                int wireType = itemTag & 7;
                // Fields other than 2 and 3, and field 3 in a form other than length-delimited,
                // fall through to the end-tag check and then to skipField.
                if (fieldNumber != 2) {
                    if (fieldNumber == 3) {
                        // The message is parsed directly only when the type id came first and
                        // resolved. Otherwise its raw bytes are kept.
                        if (extension != null) {
                            i = ArrayDecoders.decodeMessageField(Protobuf.getInstance().schemaFor(extension.messageDefaultInstance.getClass()), data, i, limit, registers);
                            extensions.setField(extension.descriptor, registers.object1);
                            continue;
                        }
                        if (wireType == 2) {
                            i = ArrayDecoders.decodeBytes(data, i, registers);
                            messageBytes = (ByteString) registers.object1;
                            continue;
                        }
                    }
                } else if (wireType == 0) {
                    // Only a varint field 2 is taken as the type id; field 2 with any other wire
                    // type reaches skipField.
                    i = ArrayDecoders.decodeVarint32(data, i, registers);
                    typeId = registers.int1;
                    extension = (GeneratedMessageLite.GeneratedExtension) this.extensionSchema.findExtensionByNumber(registers.extensionRegistry, this.defaultInstance, typeId);
                    continue;
                }
                // Tag 12 is field 1 with wire type 4, which closes the item group.
                if (itemTag == 12) {
                    // Leaves the inner loop with i already past the end tag.
                    break;
                }
                i = ArrayDecoders.skipField(itemTag, data, i, limit, registers);
            }
            // A message whose type id is unresolved is stored as unknown length-delimited field
            // typeId. For example, typeId 5 gives tag 5 << 3 | 2 = 42.
            if (messageBytes != null) {
                unknownFields.storeField(typeId << 3 | 2, messageBytes);
            }
        }
        // Stopping short of limit or running past it both mean malformed input.
        if (i != limit) {
            throw InvalidProtocolBufferException.parseFailure();
        }
    }

    @Override
    public final void mergeFrom(T msg, Reader reader, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        UnknownFieldSchema<?, ?> unknownFieldsSchema = this.unknownFieldSchema;
        ExtensionSchema<?> extensionSchema = this.extensionSchema;
        // Works on a builder copy of the unknown fields. The finally block writes it back even
        // when parsing throws, so fields read before an error are kept.
        Object unknownFields = unknownFieldsSchema.getBuilderFromMessage(msg);
        FieldSet<?> extensions = extensionSchema.getMutableExtensions(msg);
        try {
            boolean more;
            do {
                // Integer.MAX_VALUE from getFieldNumber() is treated as end of input.
                if (reader.getFieldNumber() == Integer.MAX_VALUE) {
                    return;
                }
                int tag = reader.getTag();
                if (tag == 11) {
                    int typeId = 0;
                    Object extension = null;
                    ByteString messageBytes = null;
                    while (reader.getFieldNumber() != Integer.MAX_VALUE) {
                        int itemTag = reader.getTag();
                        // Tag 16 is field 2 as a varint (the type id). Tag 26 is field 3,
                        // length-delimited (the message).
                        if (itemTag == 16) {
                            // readUInt32 consumes the varint value. The lookup uses the same
                            // registry and default instance as top-level fields.
                            typeId = reader.readUInt32();
                            extension = extensionSchema.findExtensionByNumber(extensionRegistryLite, this.defaultInstance, typeId);
                            continue;
                        }
                        if (itemTag == 26) {
                            if (extension != null) {
                                // When the type id came first, the message is parsed from the
                                // reader straight into the extension set.
                                extensionSchema.parseLengthPrefixedMessageSetItem(reader, extension, extensionRegistryLite, extensions);
                                continue;
                            }
                            // The type id is not known yet, so the raw bytes are kept and resolved
                            // after the group ends.
                            messageBytes = reader.readBytes();
                            continue;
                        }
                        // Other fields in the group are skipped. A false return means the reader
                        // is on an end-group tag, which ends the group loop.
                        if (!reader.skipField()) {
                            break;
                        }
                    }
                    // The group must close with tag 12; anything else throws.
                    if (reader.getTag() != 12) {
                        throw InvalidProtocolBufferException.invalidEndTag();
                    }
                    if (messageBytes != null) {
                        // When the type id arrived after the message, the saved bytes are parsed
                        // now if the extension is known, or else stored as unknown field typeId.
                        if (extension != null) {
                            extensionSchema.parseMessageSetItem(messageBytes, extension, extensionRegistryLite, extensions);
                        } else {
                            ((UnknownFieldSchema) unknownFieldsSchema).addLengthDelimited(unknownFields, typeId, messageBytes);
                        }
                    }
                } else {
                    // Top-level fields that are not length-delimited are skipped, and a false
                    // result ends the loop.
                    if ((tag & 7) != 2) {
                        more = reader.skipField();
                        continue;
                    }
                    // The field number is used as the extension number, so tag 42 looks up
                    // extension 5.
                    Object extension = extensionSchema.findExtensionByNumber(extensionRegistryLite, this.defaultInstance, tag >>> 3);
                    if (extension == null) {
                        // Unmatched fields go into the unknown-field builder, and its boolean
                        // result decides whether the loop continues.
                        more = ((UnknownFieldSchema) unknownFieldsSchema).mergeOneFieldFrom(unknownFields, reader);
                        continue;
                    }
                    extensionSchema.parseLengthPrefixedMessageSetItem(reader, extension, extensionRegistryLite, extensions);
                }
                // An item group or a parsed extension always continues the loop. Apart from end of
                // input, only a skip or an unknown-field merge can end it.
                more = true;
            } while (more);
        } finally {
            ((UnknownFieldSchema) unknownFieldsSchema).setBuilderToMessage(msg, unknownFields);
        }
    }

    @Override
    public final void writeTo(T msg, Writer writer) throws IOException {
        // Extensions are written first, in the extension set's iteration order, and all unknown
        // fields follow.
        Iterator iterator = this.extensionSchema.getExtensions(msg).iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            FieldDescriptorLite descriptor = (FieldDescriptorLite) entry.getKey();
            // An extension that is not of message type, or has either descriptor flag set, is
            // rejected as an invalid MessageSet item.
            if (descriptor.getLiteJavaType() != JavaType.MESSAGE || descriptor.isRepeated() || descriptor.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Entries of type LazyEntry are written from the value held by getField(), not from
            // getValue().
            if (entry instanceof LazyEntry) {
                writer.writeMessageSetItem(descriptor.getNumber(), ((LazyEntry) entry).getField().getFieldValue());
                continue;
            }
            // Each item is written with the descriptor's number as its type id.
            writer.writeMessageSetItem(descriptor.getNumber(), entry.getValue());
        }
        UnknownFieldSchema<?, ?> unknownFieldsSchema = this.unknownFieldSchema;
        ((UnknownFieldSchema) unknownFieldsSchema).writeAsMessageSetTo(unknownFieldsSchema.getFromMessage(msg), writer);
    }

    @Override
    public final boolean isInitialized(T msg) {
        FieldSet extensions = this.extensionSchema.getExtensions(msg);
        // Depends only on the extension set; unknown fields are never checked.
        return extensions.isInitialized();
    }

    @Override
    public final T newInstance() {
        // buildPartial builds from the default instance without build()'s initialization check.
        return (T) this.defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    public final int getSerializedSize(T msg) {
        UnknownFieldSchema<?, ?> unknownFieldsSchema = this.unknownFieldSchema;
        // Unknown fields are sized in MessageSet form, matching how writeTo emits them.
        int size = ((UnknownFieldSchema) unknownFieldsSchema).getSerializedSizeAsMessageSet(unknownFieldsSchema.getFromMessage(msg));
        if (this.hasExtensions) {
            size += this.extensionSchema.getExtensions(msg).getMessageSetSerializedSize();
        }
        return size;
    }

    @Override
    public final int hashCode(T msg) {
        // The hash of the unknown fields is combined with the extensions' hash through the
        // multiplier 53, only when extensions are enabled.
        int hashCode = this.unknownFieldSchema.getFromMessage(msg).hashCode();
        if (this.hasExtensions) {
            // Example: an unknown-field hash of 3 and an extension hash of 10 give 3 * 53 + 10 =
            // 169.
            hashCode = (hashCode * 53) + this.extensionSchema.getExtensions(msg).hashCode();
        }
        return hashCode;
    }

    @Override
    public final void makeImmutable(T msg) {
        // Freezes the unknown fields and the extensions of msg; the schema keeps no other
        // per-message state.
        this.unknownFieldSchema.makeImmutable(msg);
        this.extensionSchema.makeImmutable(msg);
    }

    @Override
    public final void mergeFrom(T msg, T other) {
        // Merges other's unknown fields into msg. Extensions follow only when hasExtensions,
        // matching the size and hash rules.
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, msg, other);
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, msg, other);
        }
    }

    @Override
    public final boolean equals(T msg, T other) {
        // Unknown fields are compared first, and a mismatch returns false before extensions are
        // examined.
        if (!this.unknownFieldSchema.getFromMessage(msg).equals(this.unknownFieldSchema.getFromMessage(other))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(msg).equals(this.extensionSchema.getExtensions(other));
        }
        // With hasExtensions false, two messages that differ only in their extensions compare
        // equal.
        return true;
    }
}
