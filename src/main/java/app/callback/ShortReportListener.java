package app.callback;

/**
 * Declares short-form callbacks; only the alternate form also takes a trace id, and neither takes
 * an operator type.
 */
public interface ShortReportListener {
    void writeShort(int scene, int code, String msg, String operator, long uptimeStart, long internalStart, long internalEnd);

    void writeShortAlt(int scene, int code, String msg, String operator, String traceId, long uptimeStart, long internalStart, long internalEnd);
}
