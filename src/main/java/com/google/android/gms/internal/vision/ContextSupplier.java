/*
 * Abstract source that subclasses fill in: they provide getContext and OooO0O0, whose result may
 * be null.
 */
package com.google.android.gms.internal.vision;

import android.content.Context;

/**
 * Supplies a Context and a nullable zzdf value.
 */
abstract class ContextSupplier {

    public ContextSupplier() {}

    @annotation.Nullable
    public abstract zzdf<zzcy<zzbe>> OooO0O0();

    public abstract Context getContext();
}
