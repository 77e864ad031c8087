package com.google.android.gms.internal.phenotype;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any change under the observed gservices URI marks zzf's caches stale.
 */
final class OooO00o_2 extends ContentObserver {
    public OooO00o_2(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean z) {
        zzf.OooO0oo().set(true);
    }
}
