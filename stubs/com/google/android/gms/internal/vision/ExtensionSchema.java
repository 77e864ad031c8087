// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** The extension schema of GeneratedMessageLite.ExtendableMessage messages. */
public class ExtensionSchema<T extends FieldDescriptorLite> {
    boolean hasExtensions(MessageLite defaultInstance) {
        return defaultInstance instanceof GeneratedMessageLite.ExtendableMessage;
    }

    Object findExtensionByNumber(ExtensionRegistryLite registry, MessageLite defaultInstance, int number) {
        return registry == null ? null : registry.find(defaultInstance, number);
    }

    @SuppressWarnings("unchecked")
    FieldSet<T> getMutableExtensions(Object msg) {
        return (FieldSet<T>) ((GeneratedMessageLite.ExtendableMessage) msg).ensureExtensionsAreMutable();
    }

    @SuppressWarnings("unchecked")
    FieldSet<T> getExtensions(Object msg) {
        return (FieldSet<T>) ((GeneratedMessageLite.ExtendableMessage) msg).extensions;
    }

    void parseLengthPrefixedMessageSetItem(Reader reader, Object extension, ExtensionRegistryLite registry, FieldSet extensions) throws IOException {
        parseMessageSetItem(reader.readBytes(), extension, registry, extensions);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void parseMessageSetItem(ByteString bytes, Object extension, ExtensionRegistryLite registry, FieldSet extensions) throws IOException {
        GeneratedMessageLite.GeneratedExtension ext = (GeneratedMessageLite.GeneratedExtension) extension;
        Schema schema = Protobuf.getInstance().schemaFor(ext.messageDefaultInstance.getClass());
        Object message = schema.newInstance();
        byte[] data = bytes.toByteArray();
        schema.mergeFrom(message, data, 0, data.length, new Registers(registry));
        schema.makeImmutable(message);
        extensions.setField(ext.descriptor, message);
    }

    void makeImmutable(Object msg) {
        getExtensions(msg).makeImmutable();
    }
}
