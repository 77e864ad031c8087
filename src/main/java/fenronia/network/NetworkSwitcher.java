package fenronia.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.s;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.util.NetworkUtils;
import app.util.FenroNiaLog;
import app.callback.DeviceReportListener;
import net.milevio.DeviceReporter;

/**
 * Singleton that runs the switch check and reports the outcome through a DeviceReporter.
 */
public class NetworkSwitcher extends NetworkSwitchCallback {

    private static volatile NetworkSwitcher instance;

    private DeviceReportListener reporter;


    public static NetworkSwitchCallback getInstance() {
        if (instance == null) {
            synchronized (NetworkSwitcher.class) {
                if (instance == null) {
                    instance = new NetworkSwitcher();
                }
            }
        }
        return instance;
    }


    /**
     * Both sources list ABIs in the device's order of preference, which decides which packaged
     * library findSoEntry picks.
     */
    private String[] getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= 21) {
            return Build.SUPPORTED_ABIS;
        } else {
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
    }


    /**
     * A new DeviceReporter replaces the previous one on every call; the three longs go into every
     * report.
     */
    @Override
    public void onNetworkSwitch(Context context, long uptimeStart, long internalStart, long internalEnd) {
        // 初始化设备信息上报器
        reporter = new DeviceReporter(context);
        // Nothing runs or is reported unless mobile data is enabled, isWifi is true and the
        // library is packaged.
        try {
            // 检查网络状态以及SO文件是否存在
            if (NetworkUtils.isMobileDataEnabled(context, null) && NetworkUtils.isWifi(context) && isSoFileExist(context)) {
                try {
                    // check_success is sent only if this call returns; any Throwable, Errors
                    // included, leads to check_failed.
                    s.n(context);
                    reporter.sendCompact(1, 1, "check_success", "check_success", 1, uptimeStart, internalStart, internalEnd);
                } catch (Throwable th) {
                    FenroNiaLog.logWarn("NetworkFenroNiaLogger", "switchNetwork Exception", th);
                    reporter.sendCompactAlt(0, 0, "check_failed", "check_failed", 1, uptimeStart, internalStart, internalEnd);
                }
            }
        } catch (Throwable e) {
            FenroNiaLog.logWarn("NetworkFenroNiaLogger", "switchNetwork check Exception", e);
            reporter.sendCompactAlt(0, 0, "check_failed", "check_failed", 1, uptimeStart, internalStart, internalEnd);
        }
    }

    /**
     * For ABIs [arm64-v8a, armeabi-v7a], "lib/arm64-v8a/libShanYCore.so" is tried first; the first
     * hit wins, else null.
     */
    private ZipEntry findSoEntry(ZipFile zipFile) {
        if (getSupportedAbis() == null || getSupportedAbis().length <= 0) {
            return null;
        }
        for (String abi : getSupportedAbis()) {
            String soEntryPath = "lib/" + abi + "/libShanYCore.so";
            ZipEntry soEntry = zipFile.getEntry(soEntryPath);
            FenroNiaLog.logDebug("NetworkFenroNiaLogger", "getZipEntry cupABI", abi);
            if (soEntry != null) {
                FenroNiaLog.logDebug("NetworkFenroNiaLogger", "getZipEntry exist cupABI", abi);
                return soEntry;
            }
        }
        return null;
    }


    /**
     * 判断SO文件是否存在
     *
     * @param context 上下文
     * @return true-存在 false-不存在
     */
    public boolean isSoFileExist(Context context) {
        // Any exception while opening or reading the APK counts as absent.
        boolean isExist = false;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null || applicationInfo.sourceDir == null) {
                return false;
            }

            ZipFile apkFile = new ZipFile(applicationInfo.sourceDir);
            ZipEntry soEntry = findSoEntry(apkFile);
            apkFile.close();

            if (soEntry == null) {
                FenroNiaLog.logWarn("NetworkFenroNiaLogger", "not exist soFile");
            } else {
                isExist = true;
            }
        } catch (Exception e) {
            FenroNiaLog.logWarn("NetworkFenroNiaLogger", "isExistSoFile  Exception", e);
        }
        return isExist;
    }
}
