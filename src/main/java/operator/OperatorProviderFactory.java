/*
 * Builds operator providers. Whatever the manufacturer string, it answers a new
 * TelephonyOperatorProvider, which keeps no state and fetches TelephonyManager from the context on
 * each call.
 */
package operator;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Picks the operator provider for a manufacturer. Every manufacturer uses the platform's TelephonyManager here.
 */
public class OperatorProviderFactory {

    public static OperatorProvider create(String manufacturer) {
        return new TelephonyOperatorProvider();
    }

    /** The SIM operator's name from TelephonyManager; supported while a SIM is ready. */
    static class TelephonyOperatorProvider implements OperatorProvider {
        private static TelephonyManager telephony(Context context) {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        @Override
        public boolean isSupported(Context context) {
            TelephonyManager tm = telephony(context);
            // A SIM that is absent, locked or not yet ready answers false.
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }

        @Override
        public boolean activate(Context context) {
            // Only checks that the telephony service exists; nothing is switched on.
            return telephony(context) != null;
        }

        @Override
        public String getOperatorName(Context context) {
            // The platform answers an empty name when no operator is known.
            return telephony(context).getSimOperatorName();
        }
    }
}
