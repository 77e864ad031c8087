/*
 * Contract for reading the SIM operator's name: a support check, an activation step and the name
 * lookup, each given a context.
 */
package operator;

import android.content.Context;

/**
 * A way of reading the SIM operator's name on some devices.
 */
public interface OperatorProvider {
    boolean isSupported(Context context);

    boolean activate(Context context);

    String getOperatorName(Context context);
}
