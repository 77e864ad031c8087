/*
 * Mutable pair of a timestamp and a retry count, both set in the constructor and changed through
 * setters, with no unit or limit enforced.
 */
package app.push.result;

public class RetryRecord {
    private long timestamp;
    private int retryCount;

    public RetryRecord(long timestamp, int retryCount) {
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
