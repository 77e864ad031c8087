package fenronia.network;

import android.content.Context;

/**
 * 网络切换回调抽象类
 */
public abstract class NetworkSwitchCallback {
    /**
     * NetworkSwitcher overrides this, naming the three longs timeout, duration and status.
     */
    public abstract void onNetworkSwitch(Context context,
                                         long authCode,
                                         long timestamp,
                                         long exceptionFlag);
}
