package app.callback;

/**
 * Same argument layout as CompactReportListener, under send-prefixed method names.
 */
public interface DeviceReportListener {
    public abstract void sendCompact(final int n, final int n2, final String s, final String s2, final int n3, final long n4, final long n5, final long n6);

    public abstract void sendCompactAlt(final int n, final int n2, final String s, final String s2, final int n3, final long n4, final long n5, final long n6);
}
