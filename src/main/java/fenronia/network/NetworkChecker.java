package fenronia.network;

import android.content.Context;

import app.util.SimSlotHelper;

/**
 * 网络状态检测工具类
 */
public class NetworkChecker {

    /**
     * 检测当前网络是否可用
     *
     * @param context 上下文
     * @return true-可用 false-不可用
     */
    public boolean checkNetworkState(Context context) {
        // Stateless: the answer comes entirely from SimSlotHelper, so any instance can be used.
        return SimSlotHelper.isNetworkAvailable(context);
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 网络类型标识
     */
    public int getNetworkType(Context context) {
        return SimSlotHelper.getNetworkType(context);
    }


}
