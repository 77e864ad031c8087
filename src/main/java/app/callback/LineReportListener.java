package app.callback;

/**
 * Callback for one line of text paired with an integer.
 */
public interface LineReportListener {
    public abstract void writeLine(final int n, final String s);
}
