package app.callback;

/**
 * writeTimed takes the same arguments as writeFullTimed except the third string.
 */
public interface TimedReportListener {
    public abstract void writeFullTimed(final int n, final int n2, final String s, final String s2, final int n3, final String s3, final long n4, final long n5, final long n6);

    public abstract void writeTimed(final int n, final int n2, final String s, final String s2, final int n3, final long n4, final long n5, final long n6);
}
