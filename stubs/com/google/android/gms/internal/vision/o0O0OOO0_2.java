// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

import java.io.IOException;

/** The extension schema of zzjb.zzc messages. */
public class o0O0OOO0_2<T extends zziw> {
    boolean OooO0oo(zzkk defaultInstance) {
        return defaultInstance instanceof zzjb.zzc;
    }

    Object OooO0OO(zzio registry, zzkk defaultInstance, int number) {
        return registry == null ? null : registry.find(defaultInstance, number);
    }

    @SuppressWarnings("unchecked")
    o0O0o00O_2<T> OooO(Object msg) {
        return (o0O0o00O_2<T>) ((zzjb.zzc) msg).Oooo000();
    }

    @SuppressWarnings("unchecked")
    o0O0o00O_2<T> OooO0O0(Object msg) {
        return (o0O0o00O_2<T>) ((zzjb.zzc) msg).extensions;
    }

    void OooO0o(oO000O0O reader, Object extension, zzio registry, o0O0o00O_2 extensions) throws IOException {
        OooO0o0(reader.OooOOo(), extension, registry, extensions);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void OooO0o0(zzht bytes, Object extension, zzio registry, o0O0o00O_2 extensions) throws IOException {
        zzjb.zze ext = (zzjb.zze) extension;
        oO000O0 schema = oO0000Oo.OooO00o().OooO0O0(ext.OooO0OO.getClass());
        Object message = schema.zza();
        byte[] data = bytes.toByteArray();
        schema.OooO(message, data, 0, data.length, new o0O00000_2(registry));
        schema.OooO0O0(message);
        extensions.OooO0oo(ext.OooO0Oo, message);
    }

    void OooOO0(Object msg) {
        OooO0O0(msg).makeImmutable();
    }
}
