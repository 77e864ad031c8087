// Stand-in for the MSA device-identifier SDK (a device service, not rebuilt; the app reaches it by reflection):
// InitSdk hands the listener a supplier whose OAID is made once per install and kept in the app's preferences.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_mdid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            // Random per install here; the MSA SDK reads the OAID from the device's identifier
            // service instead.
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        listener.OnSupport(true, new Supplier(oaid));
        return 0;
    }

    /** Public, as the app reads getOAID by reflection on the supplier's own class. */
    public static final class Supplier implements IdSupplier {
        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }
}
