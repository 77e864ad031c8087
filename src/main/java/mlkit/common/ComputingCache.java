/*
 * Memoizes the abstract compute(key) in a HashMap; get holds the map's lock across lookup, compute
 * and store, so each key is computed once.
 */
package mlkit.common;

import annotation.GuardedBy;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存
 *
 */
@KeepForSdk
public abstract class ComputingCache<K, V> {

    @GuardedBy("cache")
    private final Map<K, V> cache = new HashMap<>();

    @RecentlyNonNull
    @KeepForSdk
    public V get(@RecentlyNonNull K key) {
        synchronized (cache) {
            // containsKey is used rather than a null test, so a stored null result still counts as
            // cached.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            V computedValue = compute(key);
            cache.put(key, computedValue);
            return computedValue;
        }
    }

    @RecentlyNonNull
    @KeepForSdk
    public abstract V compute(@RecentlyNonNull K key);
}
