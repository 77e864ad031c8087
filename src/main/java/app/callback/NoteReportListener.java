package app.callback;

/**
 * Declares a single callback that receives a status code and result string.
 */
public interface NoteReportListener {
    void writeNote(int code, String result);
}
