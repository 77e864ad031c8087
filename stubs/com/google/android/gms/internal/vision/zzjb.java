// Stand-in for the protobuf-lite runtime that Play services' vision code calls (obfuscated names): only what the
// MessageSet schema (o0oo0000) and its neighbours use.
package com.google.android.gms.internal.vision;

/**
 * A message: its unknown fields (zzb_3); zzc adds extensions; zze is an extension. Messages compare and hash through
 * their type's schema.
 */
public abstract class zzjb implements zzkk {
    public zzlx zzb_3 = zzlx.OooO00o();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass()
                && ((oO000O0) oO0000Oo.OooO00o().OooO0O0(getClass())).OooO0o0(this, o));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int hashCode() {
        return ((oO000O0) oO0000Oo.OooO00o().OooO0O0(getClass())).OooO00o(this);
    }

    public abstract static class zzc extends zzjb {
        o0O0o00O_2<zziw> extensions = new o0O0o00O_2<>();

        /** The extensions, ready to be changed. */
        public final o0O0o00O_2<zziw> Oooo000() {
            return extensions;
        }
    }

    /** An extension of the containing type (default instance OooO00o): message type OooO0OO, descriptor OooO0Oo. */
    public static final class zze {
        public final zzkk OooO00o;
        public final zzkk OooO0OO;
        public final zziw OooO0Oo;

        public zze(zzkk containing, zzkk messageDefault, zziw descriptor) {
            this.OooO00o = containing;
            this.OooO0OO = messageDefault;
            this.OooO0Oo = descriptor;
        }
    }
}
