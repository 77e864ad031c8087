// Stand-in for Google Play services' GmsClient (Play services on a device is not rebuilt): holds the settings a
// client passes; subclasses name the minimum Play services version (getMinApkVersion), turn the bound binder into
// their service interface (createServiceInterface), and give the service descriptor (getServiceDescriptor) and start
// action (getStartServiceAction). It binds to nothing.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GmsClient {
    private final Context context;
    private final Looper looper;
    private final int serviceId;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
    }

    /**
     * Zero in this stub. Play services' client defaults to the Play services version code it was
     * compiled with.
     */
    public int getMinApkVersion() {
        return 0;
    }

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();
}
