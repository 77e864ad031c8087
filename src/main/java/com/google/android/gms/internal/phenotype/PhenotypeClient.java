/*
 * Configures the GmsClient base for the phenotype service. The constructor passes the constant 51
 * along with the caller's settings and callbacks, and the overrides supply the minimum APK
 * version, start action and descriptor. createServiceInterface turns the binder from the
 * connection into the object that calls go through. It prefers a same-process implementation and
 * otherwise builds a proxy.
 */
package com.google.android.gms.internal.phenotype;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Client that binds to the phenotype service through the START action and the IPhenotypeService
 * descriptor below.
 */
public final class PhenotypeClient extends GmsClient {

    public PhenotypeClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener
    ) {
        super(context, looper, 51, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 11925000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder maps to null rather than to a wrapper.
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process returns its local object, which is used directly; any other
        // binder is wrapped in a new PhenotypeServiceProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        // A local object that is not an IPhenotypeService also falls through to the proxy.
        if (queryLocalInterface instanceof IPhenotypeService) {
            return queryLocalInterface;
        }
        return new PhenotypeServiceProxy(iBinder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.phenotype.service.START";
    }
}
