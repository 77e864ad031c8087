// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** An extension's field descriptor: its Java type, whether it is repeated or packed, and its field number. */
public interface FieldDescriptorLite {
    JavaType getLiteJavaType();

    boolean isRepeated();

    boolean isPacked();

    int getNumber();
}
