package fenronia.network;

import android.content.Context;

/**
 * 网络切换回调抽象类
 */
public abstract class NetworkSwitchCallback {
    /**
     * The three longs are passed on to the report of the switch check.
     */
    public abstract void onNetworkSwitch(Context context,
                                         long uptimeStart,
                                         long internalStart,
                                         long internalEnd);
}
