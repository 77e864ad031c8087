/*
 * Declares a single callback that receives a status code and result string.
 */
package app.callback;

public interface LineReportListener {
    void writeLine(int code, String result);
}
