// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

/** Field types. */
public enum JavaType {
    MESSAGE
}
