/*
 * Unit-tests the login SDK's helpers under Robolectric. It covers request parameter maps, the
 * device-info cache tied to the data SIM, and the switch that hides the SIM serial. It also covers
 * the mobile-network switch check with its native-library lookup and capped success report, the
 * operator-name lookup, the active-network checker, the hashed-key preferences store and clearing
 * the prefetch cache. State is set through the shadowed telephony, connectivity and subscription
 * services and through SPTool preferences.
 */
package fenronia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.device.OperatorHelper;
import com.chuanglan.shanyan_sdk.process.ProcessLogger;
import com.chuanglan.shanyan_sdk.utils.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.DeviceInfo;
import app.util.Md5Util;
import app.util.MobileNetworkChecker;
import config.SdkConfig;
import net.rentarex.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class LoginHelpersTest {
    private Application app;
    private TelephonyManager tm;
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Installs a connected NetworkInfo of the given ConnectivityManager.TYPE_ constant as the
     * active network.
     */
    private void activeNetwork(int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void requestParamsBuildersFillTheirKeys() {
        RequestParams params = RequestParams.getInstance();
        // The base map carries fixed client and version entries and no sign; the signed builder
        // puts the passed signature under sign; the content builder returns exactly five entries,
        // including content.
        Map<String, String> base = params.buildBaseParams("sign1", "app1", "r1", "pkg", "dev");
        assertEquals("Android", base.get("client"));
        assertEquals("2.4.4.0", base.get("version"));
        assertFalse(base.containsKey("sign"));
        assertEquals("s", params.buildSignedParams("sign1", "app1", "r1", "pkg", "s", "dev").get("sign"));
        Map<String, String> content = params.buildContentParams("app1", "r1", "c", "pkg", "sign1");
        assertEquals(5, content.size());
        assertEquals("c", content.get("content"));
    }

    @Test
    public void deviceInfoCacheRereadsOnlyAfterTheDataSimChanged() {
        DeviceInfoCache cache = DeviceInfoCache.getInstance();
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(11);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setSimSerialNumber("8986001");
        assertEquals("CMCC", cache.getOperatorType(app));
        assertEquals("8986001", cache.getSerialData(app));

        // Changing the SIM alone does not refresh the cache: while the data subscription id stays
        // 11 it keeps CMCC and the first serial.
        shadowOf(tm).setSimOperator("46011");
        shadowOf(tm).setSimSerialNumber("8986002");
        assertEquals("CMCC", cache.getOperatorType(app));
        assertEquals("8986001", cache.getSerialData(app));

        // A new data subscription id forces a re-read, so 46011 now gives CTCC and the serial
        // becomes 8986002.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(12);
        assertEquals("CTCC", cache.getOperatorType(app));
        assertEquals("8986002", cache.getSerialData(app));
        assertEquals(Build.FINGERPRINT, cache.getDeviceFingerprint());
    }

    @Test
    public void sdkSwitchReachesDeviceInfo() {
        shadowOf(tm).setSimSerialNumber("8986003");
        // With the switch off, the serial reads as "1" rather than the SIM's value.
        ProcessLogger.getInstance().setSinbEnable(false);
        assertEquals("1", DeviceInfo.getSimSerial(app));
        ProcessLogger.getInstance().setSinbEnable(true);
        assertEquals("8986003", DeviceInfo.getSimSerial(app));
    }

    @Test
    public void switchCheckRunsTheVendorSwitchAndReportsSuccessFiveTimesAtMost() throws Exception {
        // Writes a zip with an empty libShanYCore.so entry for every supported ABI and points
        // sourceDir at it, so the lookup of that library in the app's package has an entry to
        // find.
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String abi : Build.SUPPORTED_ABIS) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libShanYCore.so"));
                zip.closeEntry();
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Sets the conditions the switch runs under here: data enabled, Wi-Fi active, ns "1",
        // initCount 4 and log reporting on.
        shadowOf(tm).setDataEnabled(true);
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        SPTool.putString(app, "ns", "1");
        SPTool.putInt(app, "initCount", 4);
        SdkConfig.logReportEnabled = true;

        ShadowLog.clear();
        // On the first result the switch runs once (one ShanYCore log), a success report is sent,
        // and initCount goes from 4 to 5.
        MobileNetworkChecker.getInstance().onSwitchResult(app, true, 1, 0, 0, 0);
        assertEquals(1, ShadowLog.getLogsForTag("ShanYCore").size());
        String report = ShadowLog.getLogsForTag("EventReporter").get(0).msg;
        assertTrue(report, report.contains("state=" + SdkConfig.STATE_SUCCESS) && report.contains("check_success"));
        assertEquals(5, SPTool.getInt(app, "initCount", 0));

        // With initCount at 5 the same result runs nothing more, so the success path stops after
        // five.
        MobileNetworkChecker.getInstance().onSwitchResult(app, true, 1, 0, 0, 0);
        assertEquals(1, ShadowLog.getLogsForTag("ShanYCore").size());
    }

    @Test
    public void operatorHelperStoresTheOperatorName() {
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperatorName("China Unicom");
        SPTool.putString(app, SPTool.OPERATOR_KEY, "");
        OperatorHelper.getInstance().requestOperatorInfo(app);
        // The stored name may appear only after the call returns, so the test polls the key for up
        // to five seconds.
        long end = SystemClock.uptimeMillis() + 5000;
        while (SPTool.getString(app, SPTool.OPERATOR_KEY, "").isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.yield();
        }
        assertEquals("China Unicom", SPTool.getString(app, SPTool.OPERATOR_KEY, ""));
    }

    @Test
    public void networkCheckerFollowsTheActiveNetwork() {
        NetworkChecker checker = new NetworkChecker();
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(checker.checkNetworkState(app));
        assertEquals(ConnectivityManager.TYPE_MOBILE, checker.getNetworkType(app));
        // With no active network, the state is false and the type is -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(checker.checkNetworkState(app));
        assertEquals(-1, checker.getNetworkType(app));
    }

    @Test
    public void prefsStoreKeepsValuesUnderHashedKeys() {
        // init must run before the static put and get calls.
        PrefsStore.init(app);
        PrefsStore.putStringPref("token", "v1");
        assertEquals("v1", PrefsStore.getStringPref("token", null));
        // The value sits in the ssoconfigs file under the MD5 of its key and never under the plain
        // key; a missing int returns the given default.
        assertEquals("v1", app.getSharedPreferences("ssoconfigs", 0).getString(Md5Util.md5("token"), null));
        assertNull(app.getSharedPreferences("ssoconfigs", 0).getString("token", null));
        assertEquals(3, PrefsStore.getIntPref("missing", 3));
    }

    @Test
    public void clearScripCacheResetsThePrefetchAndTheInnerClearKeepsTheNumber() {
        SPTool.putBoolean(app, "preInitStatus", true);
        SPTool.putString(app, "number", "138****5678");
        SPTool.putLong(app, "timeend", 99L);
        // The inner clear resets preInitStatus to false and timeend to 0 but keeps the masked
        // number.
        ProcessLogger.getInstance().innerClearScripCache(app);
        assertFalse(SPTool.getBoolean(app, "preInitStatus", true));
        assertEquals(0L, SPTool.getLong(app, "timeend", 1L));
        assertEquals("138****5678", SPTool.getString(app, "number", ""));

        // The public clear, run while the cache is marked filled, also empties the number and
        // marks the cache cleared.
        SdkConfig.scripCacheStatus.set(SdkConfig.SCRIP_CACHE_FILLED);
        ProcessLogger.getInstance().clearScripCache(app);
        assertEquals("", SPTool.getString(app, "number", null));
        assertEquals(SdkConfig.SCRIP_CACHE_CLEARED, SdkConfig.scripCacheStatus.get());
    }
}
