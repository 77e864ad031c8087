package app.callback;

/**
 * Callback for one tag string paired with an integer.
 */
public interface TagReportListener {
    public abstract void writeTag(final int n, final String s);
}
