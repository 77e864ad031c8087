package com.google.android.gms.internal.phenotype;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Holds a binder together with an interface name; asBinder returns the binder as given.
 */
public class zza implements IInterface {
    private final String OooO0Oo;
    private final IBinder OooO0OO;

    public zza(IBinder binder, String interfaceName) {
        this.OooO0OO = binder;
        this.OooO0Oo = interfaceName;
    }

    @Override
    public IBinder asBinder() {
        return OooO0OO;
    }
}
