/*
 * Constants for log text: a millisecond timestamp pattern and a field separator.
 */
package com.example.ali_sls.logcat;

/**
 * Description: 日志系统格式化格式 <br/>
 */

interface LogFormat {
    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    String SEPARATOR = " ";
}
