// Stand-in for the protobuf-lite runtime that Play services' vision code calls: only what the MessageSet schema
// (MessageSetSchema) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** A field reader; getFieldNumber gives Integer.MAX_VALUE at the end of input. */
interface Reader {
    int getFieldNumber() throws IOException;

    int getTag();

    int readUInt32() throws IOException;

    ByteString readBytes() throws IOException;

    boolean skipField() throws IOException;
}
