/*
 * Reads string and boolean settings by key from a content provider and caches them in static maps,
 * misses included. Every public read first calls ensureCacheInitializedLocked, which lazily
 * creates the string cache and registers GservicesObserver, or clears all maps once the observer
 * has raised the invalidation flag. A read captures the session token under the lock and runs the
 * provider query without it. It writes back through putStringCache, or the boolean block, only if
 * the token is still the same object. getBoolean is built on getString: it caches the parsed value
 * and evicts the raw string.
 */
package com.google.android.gms.internal.phenotype;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * Process-wide cache over the gservices content provider, guarded by the Gservices class lock. Every
 * reset replaces the session token, so a read that started before a reset can never write into the
 * fresh caches.
 */
public class Gservices {
    /**
     * The base URI serves single-key reads and is also the URI the observer watches. The /prefix
     * path serves the bulk reads in getStringsByPrefix.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final Uri CONTENT_PREFIX_URI = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    /**
     * Case-insensitive, so "TRUE" and "Yes" match as well.
     */
    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    /**
     * The match is anchored, so "no" matches but "none" does not.
     */
    private static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
    /**
     * Set from GservicesObserver.onChange without taking the lock. Being atomic, the write is seen
     * by the next locked read, which consumes it with getAndSet, so one change causes at most one
     * reset.
     */
    private static final AtomicBoolean invalidateCache = new AtomicBoolean();
    /**
     * A null value records a key whose string was missing or unparsable; getCachedValue turns it
     * into the caller's default.
     */
    private static final HashMap<String, Boolean> booleanCache = new HashMap<>();
    private static final HashMap<String, Integer> intCache = new HashMap<>();
    private static final HashMap<String, Long> longCache = new HashMap<>();
    private static final HashMap<String, Float> floatCache = new HashMap<>();
    /**
     * Null until the first read; being null is what marks the caches as uninitialized.
     */
    private static HashMap<String, String> stringCache;
    /**
     * Compared only by identity. A fresh Object on every reset makes all earlier copies stale.
     */
    private static Object sessionToken;
    /**
     * Records whether the prefix bulk load has run in the current session; it is cleared together
     * with the caches.
     */
    private static boolean preloaded;
    /**
     * Prefixes whose keys are loaded in bulk. It is empty here, so every key goes through the
     * single-key query.
     */
    private static String[] preloadPrefixes = new String[0];

    /**
     * Returns null only when the key is absent, which is a miss. A key stored with a null value
     * yields defaultValue instead, showing that a lookup already happened.
     */
    private static <T> T getCachedValue(HashMap<String, T> cache, String key, T defaultValue) {
        synchronized (Gservices.class) {
            T result;
            if (cache.containsKey(key)) {
                result = cache.get(key);
                // Example: a key stored as null with defaultValue true yields true. A key never
                // stored yields null, and the caller then queries.
                if (result == null) {
                    result = defaultValue;
                }
            } else {
                result = null;
            }
            return result;
        }
    }

    // The default value is not consulted; keys without a value yield null.
    public static String getString(ContentResolver resolver, String key, String defaultValue) {
        Cursor cursor = null;
        Object sessionTokenCopy;
        synchronized (Gservices.class) {
            // This must run first because it may reset the caches. The token is captured after any
            // reset.
            ensureCacheInitializedLocked(resolver);
            sessionTokenCopy = sessionToken;

            // containsKey rather than get, so a cached null (a key known to have no value) also
            // counts as a hit.
            if (stringCache.containsKey(key)) {
                return stringCache.get(key);
            }

            boolean usePrefixCache = false;
            for (String prefix : preloadPrefixes) {
                if (key.startsWith(prefix)) {
                    usePrefixCache = true;
                    break;
                }
            }

            if (usePrefixCache) {
                // The bulk load runs once per session. After that, a prefixed key missing from the
                // map is treated as absent without a query.
                if (!preloaded || stringCache.isEmpty()) {
                    stringCache.putAll(getStringsByPrefix(resolver, preloadPrefixes));
                    preloaded = true;
                    if (stringCache.containsKey(key)) {
                        return stringCache.get(key);
                    }
                }
                return null;
            }
        }

        // The query runs outside the lock. The captured token later decides whether its result may
        // still be cached.
        try {
            // The key goes in the selection-arguments slot, with no projection, selection or sort
            // order.
            cursor = resolver.query(CONTENT_URI, null, null, new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 of the returned row holds the value.
                String resultValue = cursor.getString(1);
                if (resultValue != null && resultValue.equals(null)) {
                    resultValue = null;
                }
                // Cached even when null, so a key that exists with no value is not queried again
                // in this session.
                putStringCache(sessionTokenCopy, key, resultValue);
                if (resultValue != null) {
                    return resultValue;
                }
            } else {
                // With no row, a null is cached so the next lookup skips the query.
                putStringCache(sessionTokenCopy, key, null);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keys come back in sorted order. A null cursor yields an empty map.
     */
    private static Map<String, String> getStringsByPrefix(ContentResolver resolver, String... prefixes) {
        // All prefixes go as selection arguments in one query. Column 0 is the key and column 1
        // the value; a duplicate key keeps its last row.
        Cursor cursor = resolver.query(CONTENT_PREFIX_URI, null, null, prefixes, null);
        TreeMap<String, String> map = new TreeMap<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * The caller must hold the Gservices class lock. The first call creates the cache and registers the
     * observer; the map is never set back to null, so this happens once per process. Later calls
     * reset only when the observer has raised the flag.
     */
    private static void ensureCacheInitializedLocked(ContentResolver resolver) {
        if (stringCache == null) {
            // The flag is cleared before registering, so a change reported after registration is
            // not lost.
            invalidateCache.set(false);
            stringCache = new HashMap<>();
            sessionToken = new Object();
            preloaded = false;
            // Passing true also reports changes under descendant URIs, so any of them raises the
            // flag.
            resolver.registerContentObserver(CONTENT_URI, true, new GservicesObserver(null));
        } else if (invalidateCache.getAndSet(false)) {
            // The content changed: drop all caches and start a new session token.
            stringCache.clear();
            booleanCache.clear();
            intCache.clear();
            longCache.clear();
            floatCache.clear();
            sessionToken = new Object();
            preloaded = false;
        }
    }

    /**
     * Parses the value as a boolean: 1/true/t/on/yes/y gives true and 0/false/f/off/no/n gives
     * false, in any case. An empty, missing or other value returns defaultValue.
     */
    public static boolean getBoolean(ContentResolver resolver, String key, boolean defaultValue) {
        // The token is taken before the read, so a reset in between blocks the cache write below.
        Object token = getSessionToken(resolver);
        // A hit returns here without touching the provider: either a stored true/false, or
        // defaultValue for a stored null.
        Boolean cachedValue = getCachedValue(booleanCache, key, defaultValue);
        if (cachedValue != null) {
            return cachedValue;
        }

        // getString takes the lock itself and may query the provider; no lock is held across this
        // call.
        String strVal = getString(resolver, key, null);
        // An empty string skips parsing and the warning, and is cached as null like an unparsable
        // value.
        if (strVal != null && !strVal.equals("")) {
            if (TRUE_PATTERN.matcher(strVal).matches()) {
                // Both the return value and the cache entry are set, so "Yes" makes both true.
                defaultValue = true;
                cachedValue = true;
            } else if (FALSE_PATTERN.matcher(strVal).matches()) {
                defaultValue = false;
                cachedValue = false;
            } else {
                Log.w("Gservices", "attempt to read gservices key " + key + " (value \"" + strVal + "\") as boolean");
            }
        }

        // A parsed result is cached as is. A missing or unparsable value caches null, so the next
        // call returns defaultValue straight from the cache. The raw string is then dropped from
        // the string cache.
        synchronized (Gservices.class) {
            // After a reset during the read nothing is cached, but the parsed value is still
            // returned.
            if (token == sessionToken) {
                booleanCache.put(key, cachedValue);
                stringCache.remove(key);
            }
        }
        // Returns the parsed value, or the caller's defaultValue when nothing parsed.
        return defaultValue;
    }

    private static void putStringCache(Object token, String key, String value) {
        synchronized (Gservices.class) {
            // Only store values read under the current session token.
            if (token == sessionToken) {
                stringCache.put(key, value);
            }
        }
    }

    /**
     * Initializes or resets the caches if needed and returns the current token, all under the
     * lock.
     */
    private static Object getSessionToken(ContentResolver resolver) {
        synchronized (Gservices.class) {
            ensureCacheInitializedLocked(resolver);
            return sessionToken;
        }
    }

    /**
     * Exposed so the content observer can mark the caches stale.
     */
    public static AtomicBoolean getInvalidateCacheFlag() {
        // Returns the shared instance itself, so setting it marks the caches for reset at the next
        // locked read.
        return invalidateCache;
    }
}
