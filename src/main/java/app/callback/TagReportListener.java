package app.callback;

/**
 * Declares a single callback that receives a status code and result string.
 */
public interface TagReportListener {
    void writeTag(int code, String result);
}
