package app.callback;

/**
 * Callback for a full report record; both methods take identical parameter lists.
 */
public interface ReportListener {
    public abstract void writeFull(final int n, final int n2, final String s, final String s2, final int n3, final String s3, final long n4, final long n5, final long n6);

    public abstract void writeFullAlt(final int n, final int n2, final String s, final String s2, final int n3, final String s3, final long n4, final long n5, final long n6);
}
