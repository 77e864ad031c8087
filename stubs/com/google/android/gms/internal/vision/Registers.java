// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Decoder registers: the last int (int1) or object (object1) decoded, and the extension registry. */
public final class Registers {
    public int int1;
    public Object object1;
    public final ExtensionRegistryLite extensionRegistry;

    public Registers(ExtensionRegistryLite registry) {
        this.extensionRegistry = registry;
    }
}
