package app.callback;

/**
 * Callback for one note string paired with an integer.
 */
public interface NoteReportListener {
    public abstract void writeNote(final int n, final String s);
}
