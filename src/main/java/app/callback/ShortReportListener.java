package app.callback;

/**
 * writeShortAlt takes one extra string just before the three longs.
 */
public interface ShortReportListener {
    public abstract void writeShort(final int n, final int n2, final String s, final String s2, final long n3, final long n4, final long n5);

    public abstract void writeShortAlt(final int n, final int n2, final String s, final String s2, final String s3, final long n3, final long n4, final long n5);
}
