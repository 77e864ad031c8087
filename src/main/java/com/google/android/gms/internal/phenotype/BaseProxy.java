/*
 * Both fields are set once in the constructor. The binder is returned by reference with no check,
 * so a null binder passed in comes back as null.
 */
package com.google.android.gms.internal.phenotype;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Holds a binder together with an interface name; asBinder returns the binder as given.
 */
public class BaseProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    public BaseProxy(IBinder binder, String interfaceName) {
        this.remote = binder;
        this.descriptor = interfaceName;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
