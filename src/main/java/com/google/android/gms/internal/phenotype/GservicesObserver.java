/*
 * Links provider change notifications to Gservices. onChange only raises the shared flag; the
 * reset itself happens on the next read, under the Gservices lock.
 */
package com.google.android.gms.internal.phenotype;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any change under the observed gservices URI marks the Gservices caches stale.
 */
final class GservicesObserver extends ContentObserver {
    public GservicesObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        Gservices.getInvalidateCacheFlag().set(true);
    }
}
