package app.callback;

/**
 * Callback for a single text entry paired with an integer.
 */
public interface TextReportListener {
    void writeText(int code, String result);
}
