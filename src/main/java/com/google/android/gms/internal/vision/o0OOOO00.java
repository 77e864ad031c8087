package com.google.android.gms.internal.vision;

/**
 * Implementations expose a zzkk value along with an int and a boolean.
 */
interface o0OOOO00 {

    zzkk OooO00o();

    int zza();

    boolean zzb();
}
