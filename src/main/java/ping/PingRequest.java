/*
 * Immutable description of one ping job; the constructor stores the values as given, without
 * checking them.
 */
package ping;

/** What to ping: the host (a domain or an IP), how many echoes, and the timeout in seconds. */
public class PingRequest {
    public final String host;
    public final int count;
    public final int timeout;

    public PingRequest(String host, int count, int timeout) {
        this.host = host;
        this.count = count;
        this.timeout = timeout;
    }
}
