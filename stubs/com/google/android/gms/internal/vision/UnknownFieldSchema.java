// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** The unknown-field schema of GeneratedMessageLite messages: T and B are both UnknownFieldSetLite. */
public class UnknownFieldSchema<T, B> {
    @SuppressWarnings("unchecked")
    B getBuilderFromMessage(Object msg) {
        GeneratedMessageLite message = (GeneratedMessageLite) msg;
        if (message.unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
            message.unknownFields = UnknownFieldSetLite.newInstance();
        }
        return (B) message.unknownFields;
    }

    void addLengthDelimited(B fields, int number, ByteString bytes) {
        ((UnknownFieldSetLite) fields).storeField(number << 3 | 2, bytes);
    }

    boolean mergeOneFieldFrom(B fields, Reader reader) throws IOException {
        int tag = reader.getTag();
        if ((tag & 7) == 2) {
            ((UnknownFieldSetLite) fields).storeField(tag, reader.readBytes());
            return true;
        }
        return reader.skipField();
    }

    void setBuilderToMessage(Object msg, B fields) {
        ((GeneratedMessageLite) msg).unknownFields = (UnknownFieldSetLite) fields;
    }

    @SuppressWarnings("unchecked")
    T getFromMessage(Object msg) {
        return (T) ((GeneratedMessageLite) msg).unknownFields;
    }

    /** Writes the length-delimited unknown fields as MessageSet items. */
    void writeAsMessageSetTo(T fields, Writer writer) throws IOException {
        UnknownFieldSetLite set = (UnknownFieldSetLite) fields;
        for (int i = 0; i < set.tags.size(); i++) {
            if ((set.tags.get(i) & 7) == 2) {
                writer.writeMessageSetItem(set.tags.get(i) >>> 3, set.values.get(i));
            }
        }
    }

    int getSerializedSizeAsMessageSet(T fields) {
        UnknownFieldSetLite set = (UnknownFieldSetLite) fields;
        int size = 0;
        for (int i = 0; i < set.tags.size(); i++) {
            if ((set.tags.get(i) & 7) == 2) {
                size += ArrayDecoders.messageSetItemSize(set.tags.get(i) >>> 3, ((ByteString) set.values.get(i)).size());
            }
        }
        return size;
    }

    void makeImmutable(Object msg) {
        ((GeneratedMessageLite) msg).unknownFields.makeImmutable();
    }
}
