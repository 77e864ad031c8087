/*
 * Log levels that pair a priority matching android.util.Log's constants with a one-letter tag;
 * declaration order differs from priority order.
 */
package com.example.ali_sls.logcat;

/**
 * Description: 日志基本级别定义 <br/>
 */

public enum LogLevel {
    VERBOSE(2, "V"),
    INFO(4, "I"),
    WARN(5, "W"),
    DEBUG(3, "D"),
    ERROR(6, "E");

    public final int value;
    public final String tag;

    private LogLevel(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }
}
