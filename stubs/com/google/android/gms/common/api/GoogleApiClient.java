// Stand-in for Google Play services' GoogleApiClient callbacks (Play services on a device is not rebuilt): plain.
package com.google.android.gms.common.api;

import android.os.Bundle;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        /**
         * Play services passes a ConnectionResult here, not an Object.
         */
        void onConnectionFailed(Object result);
    }
}
