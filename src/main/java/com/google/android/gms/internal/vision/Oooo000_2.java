package com.google.android.gms.internal.vision;

import android.content.Context;

/**
 * Supplies a Context and a nullable zzdf value.
 */
abstract class Oooo000_2 {

    public Oooo000_2() {}

    @annotation.Nullable
    public abstract zzdf<zzcy<zzbe>> OooO0O0();

    public abstract Context OooO00o();
}
