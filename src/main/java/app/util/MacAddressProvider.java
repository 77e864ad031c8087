/*
 * Resolves the device's Wi-Fi MAC address as a colon-separated string and keeps it in a static
 * cache. getMacAddress chooses one lookup by SDK level: WifiInfo below 23, the sysfs wlan0 address
 * file at 23, and the wlan0 NetworkInterface from 24 on. The value 02:00:00:00:00:00 marks the
 * address as unresolved. Most failure paths return it, and getMacAddress repeats the lookup only
 * while the cache still holds it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MacAddressProvider {
    /**
     * This field is public and shared by every caller. Once it holds anything other than the
     * marker, including null or an empty string, getMacAddress stops looking the address up.
     */
    public static String cachedMac = "02:00:00:00:00:00";

    private static String readWlan0Address() {
        File addressFile;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String address;
        try {
            addressFile = new File("/sys/class/net/wlan0/address");
            fileReader = new FileReader(addressFile);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line of the file is used. readLine yields null for an empty file, and
            // that null is returned as is.
            address = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning the marker on a read error leaves getMacAddress free to retry on its next
            // call.
            address = "02:00:00:00:00:00";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return address;
    }

    public static String getMacAddress(Context context) {
        // Calling equals on the literal means a null cache does not throw; a null cache just skips
        // the lookup and null is returned.
        if ("02:00:00:00:00:00".equals(cachedMac)) {
            // Any exception from a lookup is swallowed and leaves cachedMac unchanged, so the next
            // call tries again.
            try {
                if (Build.VERSION.SDK_INT < 23) {
                    cachedMac = getMacFromWifiInfo(context);
                } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
                    cachedMac = readWlan0Address();
                } else if (Build.VERSION.SDK_INT >= 24) {
                    cachedMac = getMacFromNetworkInterfaces();
                }
            } catch (Exception e) {
            }
        }

        return cachedMac;
    }

    private static String getMacFromNetworkInterfaces() {
        String address = null;
        try{
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            boolean notFound = true;

            Iterator<NetworkInterface> iterator;
            for(iterator = interfaces.iterator(); iterator.hasNext(); ) {
                NetworkInterface networkInterface = iterator.next();
                // The name is matched case-insensitively, and the break below stops at the first
                // match.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        // A wlan0 entry with no hardware address returns an empty string, not the
                        // marker, which also ends the retries in getMacAddress.
                        return "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        int length = hardwareAddress.length;

                        for(int i = 0; i < length; ++i) {
                            byte b = hardwareAddress[i];
                            // %02X on a Byte prints its unsigned value, so the byte -84 becomes
                            // AC. Six bytes build text such as 00:1A:2B:3C:4D:AC: before the
                            // trailing colon is dropped below.
                            builder.append(String.format("%02X:", b));
                        }

                        // This guard covers a zero-length address, where nothing was appended.
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }

                        address = builder.toString();
                        notFound = false;
                        break;
                    }
                }
            }

            // The loop finished without finding any interface named wlan0.
            if (notFound) {
                return "02:00:00:00:00:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "02:00:00:00:00:00";
        }
        return address;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getMacFromWifiInfo(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        } else {
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wifiInfo == null) {
                // This path returns null rather than the marker, and the cache then stays null.
                return null;
            }
            String macAddress = wifiInfo.getMacAddress();
            // The address is upper-cased only when ResultJsonUtils.isValid accepts it.
            // Locale.ENGLISH keeps the case mapping independent of the device locale.
            if(ResultJsonUtils.isValid(macAddress)){
                macAddress = macAddress.toUpperCase(Locale.ENGLISH);
            }
            return macAddress;
        }
    }
}
