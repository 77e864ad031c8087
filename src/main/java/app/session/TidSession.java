/*
 * Mutable holder that pairs a tid with its client key, exposed both as public fields and through
 * plain getters and setters.
 */
package app.session;

public class TidSession {

    public String tid;
    public String clientKey;

    public String getTid() {
        return tid;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
