package app.callback;

/**
 * Both methods share one layout: two ints, two strings, int, three longs.
 */
public interface CompactReportListener {
    public abstract void writeCompact(final int n, final int n2, final String s, final String s2, final int n3, final long n4, final long n5, final long n6);

    public abstract void writeCompactAlt(final int n, final int n2, final String s, final String s2, final int n3, final long n4, final long n5, final long n6);
}
