/*
 * Declares a listener taking scene, code, two result strings, report type and three timing values,
 * in primary and alternate forms.
 */
package app.callback;

public interface CompactReportListener {
    void writeCompact(int scene, int code, String result, String resultV2, int reportType, long uptimeStart, long internalStart, long internalEnd);

    void writeCompactAlt(int scene, int code, String result, String resultV2, int reportType, long uptimeStart, long internalStart, long internalEnd);
}
