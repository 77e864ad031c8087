// Stand-in for ML Kit's component discovery service: never started; its manifest entry carries the
// ComponentRegistrar names as meta-data.
package com.google.mlkit.common.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MlKitComponentDiscoveryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
