// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** A malformed protocol message. */
public class zzjk extends IOException {
    public zzjk(String message) {
        super(message);
    }

    static zzjk zzg() {
        return new zzjk("Failed to parse the message.");
    }

    static zzjk zze() {
        return new zzjk("Protocol message end-group tag did not match expected tag.");
    }
}
