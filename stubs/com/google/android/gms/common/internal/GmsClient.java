// Stand-in for Google Play services' GmsClient (Play services on a device is not rebuilt): holds the settings a
// client passes; subclasses name the minimum Play services version (OooOOOO), turn the bound binder into their
// service interface (OooOo), and give the service descriptor (Oooo0OO) and start action (Oooo0o0). It binds to
// nothing.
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

    public int OooOOOO() {
        return 0;
    }

    public abstract IInterface OooOo(IBinder binder);

    public abstract String Oooo0OO();

    public abstract String Oooo0o0();
}
