/*
 * Read-only description of a message type through three accessors, with no state or behavior.
 */
package com.google.android.gms.internal.vision;

/**
 * A message type's default instance, its syntax, and whether it uses the MessageSet wire format.
 */
interface MessageInfo {

    MessageLite getDefaultInstance();

    int getSyntax();

    boolean isMessageSetWireFormat();
}
