package app.callback;

/**
 * Declares two timed callbacks with scene, code, message, operator, operator type and three timing
 * values; only one takes a trace id.
 */
public interface TimedReportListener {
    void writeFullTimed(int scene, int code, String msg, String operator, int operatorType, String traceId, long uptimeStart, long internalStart, long internalEnd);

    void writeTimed(int scene, int code, String msg, String operator, int operatorType, long uptimeStart, long internalStart, long internalEnd);
}
