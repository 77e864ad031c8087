// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.util.HashMap;
import java.util.Map;

/** Extension registry: extensions by containing message type and field number. */
public class zzio {
    private final Map<String, zzjb.zze> extensions = new HashMap<>();

    public void add(zzjb.zze extension) {
        extensions.put(extension.OooO00o.getClass().getName() + ":" + extension.OooO0Oo.zza(), extension);
    }

    zzjb.zze find(zzkk containing, int number) {
        return extensions.get(containing.getClass().getName() + ":" + number);
    }
}
