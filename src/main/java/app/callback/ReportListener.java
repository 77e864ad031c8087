package app.callback;

/**
 * Declares a listener taking scene, code, message, operator, operator type, trace id and three
 * timing values, with an alternate form.
 */
public interface ReportListener {
    void writeFull(int scene, int code, String msg, String operator, int operatorType, String traceId, long uptimeStart, long internalStart, long internalEnd);

    void writeFullAlt(int scene, int code, String msg, String operator, int operatorType, String traceId, long uptimeStart, long internalStart, long internalEnd);
}
