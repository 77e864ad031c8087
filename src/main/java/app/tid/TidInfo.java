/*
 * Immutable record of a tid, its client key and an expiry time, with a static check for whether a
 * record can be used.
 */
package app.tid;

import android.text.TextUtils;

public class TidInfo {

    public final String tid;

    public final String clientKey;

    public final long expireTime;

    public TidInfo(String tid, String clientKey, long expireTime) {
        this.tid = tid;
        this.clientKey = clientKey;
        this.expireTime = expireTime;
    }

    public String getTid() {
        return this.tid;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    /**
     * Only the tid is tested, so a record with an empty client key or a past expiry still counts
     * as valid.
     */
    public static boolean isInvalid(TidInfo tidInfo) {
        return tidInfo == null || TextUtils.isEmpty(tidInfo.tid);
    }
}
