/*
 * Keeps a TID, its client key and an expiry time in one private preferences file. save stamps the
 * expiry seven days after the moment of saving, and isUnusable compares that stamp with the
 * current clock. Each getInstance call builds a new wrapper, but every wrapper reads the same
 * file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * The stored TID, its client key and the time it stops being usable, in the app's preferences.
 */
public final class TidStorage {
    private static final String PREFS = "tid_storage";
    private static final String KEY_TID = "tid";
    private static final String KEY_CLIENT_KEY = "client_key";
    private static final String KEY_EXPIRE_TIME = "expire_time";
    /**
     * How long a saved TID is used before it is fetched again.
     */
    public static final long TID_LIFETIME = TimeUnit.DAYS.toMillis(7);

    private final SharedPreferences prefs;

    private TidStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null for a null context.
     */
    public static TidStorage getInstance(Context context) {
        return context == null ? null : new TidStorage(context);
    }

    /**
     * True when no TID is stored.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getTid());
    }

    /**
     * True when no TID or client key is stored, or the stored TID has expired.
     */
    public boolean isUnusable() {
        // With nothing saved, getExpireTime returns 0, so the time check on its own already
        // reports the entry unusable.
        return isEmpty() || TextUtils.isEmpty(getClientKey()) || System.currentTimeMillis() >= getExpireTime();
    }

    public String getTid() {
        return prefs.getString(KEY_TID, null);
    }

    public String getClientKey() {
        return prefs.getString(KEY_CLIENT_KEY, null);
    }

    public long getExpireTime() {
        return prefs.getLong(KEY_EXPIRE_TIME, 0);
    }

    public void clear() {
        // commit writes synchronously, so a read made right after clear finds nothing stored.
        prefs.edit().clear().commit();
    }

    public void save(String tid, String clientKey) {
        // All three values go into one edit, so a reader never sees a new TID paired with the old
        // expiry.
        prefs.edit()
                .putString(KEY_TID, tid)
                .putString(KEY_CLIENT_KEY, clientKey)
                .putLong(KEY_EXPIRE_TIME, System.currentTimeMillis() + TID_LIFETIME)
                .commit();
    }
}
