// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.HashMap;
import java.util.Map;

/** Extension registry: extensions by containing message type and field number. */
public class ExtensionRegistryLite {
    private final Map<String, GeneratedMessageLite.GeneratedExtension> extensions = new HashMap<>();

    public void add(GeneratedMessageLite.GeneratedExtension extension) {
        extensions.put(extension.containingTypeDefaultInstance.getClass().getName() + ":" + extension.descriptor.getNumber(), extension);
    }

    GeneratedMessageLite.GeneratedExtension find(MessageLite containing, int number) {
        return extensions.get(containing.getClass().getName() + ":" + number);
    }
}
