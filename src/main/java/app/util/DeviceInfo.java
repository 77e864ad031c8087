/*
 * Reads device and SIM details for the SDK, each gated by an SdkConfig switch and, for phone
 * identifiers, by the READ_PHONE_STATE permission checked through hasPermission. IMEI, IMSI and
 * MAC values are cached in shared preferences, IMEI and IMSI under separate keys for slot 0 and
 * any other slot, so the system is queried only while the cached value is blank. Exceptions are
 * caught inside each method and turned into default return values. Also offers permission logging,
 * a main-process check and a helper that moves a Runnable onto the main thread.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.utils.SharedPreferencesUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import config.SdkConfig;

public class DeviceInfo {

    /**
     * 获取IMEI并缓存，受权限和开关控制
     */
    public static String getImei(Context context) {
        String imei = "";
        try{
            // Slot 0 uses the "1" cache key and every other slot value uses the "2" key.
            int slot =  SimSlotHelper.getSimSlot(context, 1);
            if (slot == 0) {
                imei = SharedPreferencesUtils.getString(context, "deviceImei1", null);
            } else {
                imei = SharedPreferencesUtils.getString(context, "deviceImei2", null);
            }
            if (ResultJsonUtils.isBlank(imei) && SdkConfig.imeiEnabled
                    && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // Queried only when the cache is blank, the switch is on and the permission is
                // granted.
                imei = getImeiBySlot(context, slot);
                if(ResultJsonUtils.isValid(imei))
                {
                    if (slot == 0) {
                        SharedPreferencesUtils.putString(context, "deviceImei1", imei);
                    } else {
                        SharedPreferencesUtils.putString(context, "deviceImei2", imei);
                    }
                }else{
                    // An invalid or empty IMEI is cached as "1", and later calls read that marker
                    // back; this call still returns the invalid value it just got.
                    SharedPreferencesUtils.putString(context, slot == 0 ? "deviceImei1" : "deviceImei2", "1");
                }
            }
            FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "i_DefaultData", imei);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // If an exception occurs, the return value is whatever was assigned before it, which may
        // be null read from the cache.
        return imei;
    }

    /**
     * 获取本地ip
     */
    public static String getLocalIp()
    {
        String ipaddress = "";
        try {
            if(SdkConfig.localIpEnabled )
            {
                String found = "";
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                // Scans every interface and every address; each non-loopback IPv4 address
                // overwrites found, so the last one seen wins.
                for (NetworkInterface intf : Collections.list(en)) {
                    for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            found =  inetAddress.getHostAddress();
                        }
                    }
                }
                // Assigned only after the full scan, so an exception part way through leaves the
                // result as "".
                ipaddress = found;
            }
        } catch (Exception ignored) {

        }
        return ipaddress;
    }


    /**
     * 获取simSerial，受权限和开关控制
     */
    @SuppressLint("MissingPermission")
    public static String getSimSerial(Context context)
    {
        // "1" is the fallback for a disabled switch, a missing permission, a null service, a null
        // serial or an exception.
        String simSerial = "1";

        try {
            if (SdkConfig.simSerialEnabled)
            {
                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE))
                {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if(tm != null)
                    {
                        simSerial = tm.getSimSerialNumber();
                    }

                }
            }
            if(ResultJsonUtils.isBlank(simSerial))
                simSerial = "1";
        }catch(Exception e)
        {
            FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get sinb by system api Exception", simSerial);
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get sinb by system api", simSerial);
        return simSerial;
    }

    /**
     * 通过系统api获取imei双卡
     */
    public static String getImeiBySlot(Context context,int slotId) {
        try {
            FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "ime by system", slotId);
            TelephonyManager tm =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is looked up by reflection; a missing method, a null service or a
            // failing call all give "".
            Method method = tm.getClass().getMethod("getImei", int.class);
            return (String) method.invoke(tm, slotId);
        }catch(Exception e)
        {
            return "";
        }
    }


    /**
     * 逐个检查权限并打印结果
     */
    public static void checkPermissions(Context context, String[] permissions) {
        try{
            for (String permission : permissions) {
                // A null array throws inside the try and is logged as a warning instead of
                // propagating.
                if(hasPermission(context,permission))
                {
                    FenroNiaLog.logDebug("CheckPermissionFenroNiaTask", "getPermission success:", permission);
                }else{
                    FenroNiaLog.logDebug("CheckPermissionFenroNiaTask", "getPermission lacks:",
                            permission);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getPermission Exception_e:", e);
        }
    }

    /**
     * 判断是否为主进程，异常时返回true
     */
    public static synchronized boolean checkProcess(int processName,Context context) {
        // Defaults to true, so a failing check treats the caller as the main process; processName
        // is used only in the warning log.
        boolean isMainProcess = true;
        try {
            isMainProcess = ProcessUtils.isMainProcess(context);

        }catch(Exception e)
        {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "checkProcess Exception", e, "processName", processName);
        }
        return isMainProcess;
    }

    /**
     * 切换主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // Runs synchronously when already on the main looper, otherwise posts it to run later, so
        // callers cannot rely on it having run on return.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checks the permission for this app's own package through the PackageManager.
        return context.getPackageManager().checkPermission(permission, context.getPackageName())== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The build fingerprint, which names the device model and its system build.
     */
    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getDevice()
    {
        return Build.DEVICE;
    }

    /**
     * 获取MacAddress并缓存
     */
    public static String getMacAddress(Context context) {
        // Stays null if reading the cache throws, so callers may get null here rather than "".
        String deviceMacAddress = null;
        try {
            deviceMacAddress = SharedPreferencesUtils.getString(context, "deviceMac", null);
            // Unlike IMEI and IMSI, no permission is checked here, only the macEnabled switch.
            if (ResultJsonUtils.isBlank(deviceMacAddress) && SdkConfig.macEnabled) {
                deviceMacAddress = MacAddressProvider.getMacAddress(context);
                FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "m_getSystem", deviceMacAddress);
                if (ResultJsonUtils.isValid(deviceMacAddress)) {
                    SharedPreferencesUtils.putString(context, "deviceMac", deviceMacAddress);
                } else {
                    // An invalid result is cached as "1", and later calls read that marker back
                    // from the cache.
                    SharedPreferencesUtils.putString(context, "deviceMac", "1");
                }
            }
        }catch(Exception e)
        {
            FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get ma by system api Exception", e);
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get ma by system api", deviceMacAddress);
        return deviceMacAddress;

    }

    /**
     * 获取display
     */
    public static String getDisplayVersion() {
        String displayVersion = "";
        try{
            displayVersion = Build.DISPLAY;
            // Returns Build.DISPLAY only when it passes isValid, otherwise "".
            if(ResultJsonUtils.isValid(displayVersion))
            {
                return displayVersion;
            }else{
                return "";
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            FenroNiaLog.logWarn("ExceptionFenroNiaTask", "getDisplayVersion  Exception_e=", e);
        }
        return "";
    }

    // 通过反射获取IMSI，API 21 上 getSubscriberId 的参数为 long
    private static String getImsiBySystem(Context context)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask","ims by system");
        Object result = null;
        TelephonyManager tm =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> clazz = tm.getClass();
        Method method;
        if (Build.VERSION.SDK_INT == 21) {
            method = clazz.getMethod("getSubscriberId", long.class);
        } else {
            method = clazz.getMethod("getSubscriberId", int.class);
        }
        // The subscription id from SimSlotHelper is passed to whichever overload was found for
        // this API level.
        result = method.invoke(tm, SimSlotHelper.getSubscriptionId(context));
        // A null result becomes null, not "", so getImsi must handle null.
        return result != null ? result.toString() : null;
    }

    /**
     * 获取IMSI并缓存，受权限和开关控制
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try{
            // Same slot-to-key rule as getImei: slot 0 uses the "1" keys, any other slot the "2"
            // keys.
            int slot =  SimSlotHelper.getSimSlot(context, 1);
            if (slot == 0) {
                imsi = SharedPreferencesUtils.getString(context, "deviceImsi1", null);
            } else {
                imsi = SharedPreferencesUtils.getString(context, "deviceImsi2", null);
            }
            if (ResultJsonUtils.isBlank(imsi) && SdkConfig.imsiEnabled
                    && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                imsi = getImsiBySystem(context);
                if(ResultJsonUtils.isValid(imsi))
                {
                    if (slot == 0) {
                        SharedPreferencesUtils.putString(context, "deviceImsi1", imsi);
                    } else {
                        SharedPreferencesUtils.putString(context, "deviceImsi2", imsi);
                    }
                }else{
                    // As with the IMEI, an invalid IMSI is cached as "1" while this call returns
                    // the raw value.
                    SharedPreferencesUtils.putString(context, slot == 0 ? "deviceImsi1" : "deviceImsi2", "1");
                }
            }
        }catch(Exception e)
        {
            FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get si by system api Exception", e);
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "get si by system api", imsi);
        return imsi;
    }

}
