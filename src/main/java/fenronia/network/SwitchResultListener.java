package fenronia.network;

import android.content.Context;

/**
 * 网络切换结果监听器
 */
public abstract class SwitchResultListener {
    /**
     * Receives the switch outcome, an error code and three long values.
     */
    public abstract void onSwitchResult(
            Context context,
            boolean success,
            int errorCode,
            long uptimeStart,
            long internalStart,
            long internalEnd
    );
}
