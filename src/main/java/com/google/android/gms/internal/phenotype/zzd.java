/*
 * Holds one private static long, starting at zero, whose reads and writes are declared as guarded
 * by the PhenotypeApiImpl class lock.
 */
package com.google.android.gms.internal.phenotype;

public final class zzd {
    @concurrent.GuardedBy("PhenotypeApiImpl.class")
    private static long OooO00o = 0;
}
