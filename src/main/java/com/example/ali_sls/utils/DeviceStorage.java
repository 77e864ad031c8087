/*
 * Keeps one snapshot of the data partition's total and free bytes in static fields, taken by init.
 * Until init runs every getter returns 0, and the values do not change until init is called again.
 */
package com.example.ali_sls.utils;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the data partition, read by init.
 */
public final class DeviceStorage {
    private static long totalBytes;
    private static long availableBytes;

    private DeviceStorage() {
    }

    /**
     * Reads the data partition's sizes now; the getters answer from this reading.
     */
    public static void init(Application application) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        totalBytes = stat.getTotalBytes();
        availableBytes = stat.getAvailableBytes();
    }

    public static long getUsedBytes() {
        // Derived from the snapshot: 64 GB total and 10 GB available give 54 GB used.
        return totalBytes - availableBytes;
    }

    public static long getAvailableBytes() {
        return availableBytes;
    }

    public static long getTotalBytes() {
        return totalBytes;
    }
}
