package app.callback;

/**
 * Callback for a single text entry paired with an integer.
 */
public interface TextReportListener {
    public abstract void writeText(final int n, final String s);
}
