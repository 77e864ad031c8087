/*
 * Keeps a process-wide map from tag to a soft reference to a ResultCallback, with every method
 * locked on the class. Callers register under a tag, look it up with getCallback, and remove by
 * tag, by instance or all at once. A registered callback may still be collected under memory
 * pressure, leaving an empty reference.
 */
package sdk.handler;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallbackRegistry {

    private static Map<String, SoftReference<ResultCallback>> callbacks = new HashMap<>(1);

    /**
     * Skips empty tags and references already cleared; a repeated tag replaces the earlier entry.
     */
    public static synchronized void register(String tag, SoftReference<ResultCallback> callback) {
        if (TextUtils.isEmpty(tag)
                || callback == null
                || callback.get() == null) return;

        callbacks.put(tag, callback);
    }

    public synchronized static void unregister(String tag) {
        if (TextUtils.isEmpty(tag))  return;

        callbacks.remove(tag);
    }

    public static synchronized void removeCallback(ResultCallback targetCallback) {
        if (targetCallback == null) return;
        Iterator<String> iterator = callbacks.keySet().iterator();
        // Removing through the iterator avoids ConcurrentModificationException; entries whose
        // referent was cleared are left in place.
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key) && callbacks.get(key) != null && callbacks.get(key).get() != null && callbacks.get(key).get().equals(targetCallback)) {
                iterator.remove();
            }
        }
    }

    public static synchronized SoftReference<ResultCallback> getCallback(String tag) {
        if (TextUtils.isEmpty(tag)) return null;

        return callbacks.get(tag) ;
    }

    public static synchronized void clear() {
        callbacks.clear();
    }
}
