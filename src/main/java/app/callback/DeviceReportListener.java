/*
 * Declares a listener with two send methods taking scene, code, two result strings, report type
 * and three timing values.
 */
package app.callback;

public interface DeviceReportListener {
    void sendCompact(int scene, int code, String result, String resultV2, int reportType, long uptimeStart, long internalStart, long internalEnd);

    void sendCompactAlt(int scene, int code, String result, String resultV2, int reportType, long uptimeStart, long internalStart, long internalEnd);
}
