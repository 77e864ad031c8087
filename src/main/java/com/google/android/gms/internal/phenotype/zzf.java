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
 * Process-wide cache over the gservices content provider, guarded by the zzf class lock. Every
 * reset replaces the session token OooOO0O, so a read that started before a reset can never write
 * into the fresh caches.
 */
public class zzf {
    private static final Uri OooO00o = Uri.parse("content://com.google.android.gsf.gservices");
    private static final Uri OooO0O0 = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so "TRUE" and "Yes" match as well.
     */
    private static final Pattern OooO0OO = Pattern.compile("^(1|true|t|on|yes|y)$", 2);
    private static final Pattern OooO0Oo = Pattern.compile("^(0|false|f|off|no|n)$", 2);
    private static final AtomicBoolean OooO0o0 = new AtomicBoolean();
    private static final HashMap<String, Boolean> OooO0oO = new HashMap<>();
    private static final HashMap<String, Integer> OooO0oo = new HashMap<>();
    private static final HashMap<String, Long> OooO = new HashMap<>();
    private static final HashMap<String, Float> OooOO0 = new HashMap<>();
    private static HashMap<String, String> OooO0o;
    private static Object OooOO0O;
    private static boolean OooOO0o;
    /**
     * Prefixes whose keys are loaded in bulk. It is empty here, so every key goes through the
     * single-key query.
     */
    private static String[] OooOOO0 = new String[0];

    /**
     * Returns null only when the key is absent, which is a miss. A key stored with a null value
     * yields defaultValue instead, showing that a lookup already happened.
     */
    private static <T> T OooO00o(HashMap<String, T> cache, String key, T defaultValue) {
        synchronized (zzf.class) {
            T result;
            if (cache.containsKey(key)) {
                result = cache.get(key);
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
    public static String OooO0O0(ContentResolver resolver, String key, String defaultValue) {
        Cursor cursor = null;
        Object sessionTokenCopy;
        synchronized (zzf.class) {
            // This must run first because it may reset the caches. The token is captured after any
            // reset.
            OooO0Oo(resolver);
            sessionTokenCopy = OooOO0O;

            // containsKey rather than get, so a cached null (a key known to have no value) also
            // counts as a hit.
            if (OooO0o.containsKey(key)) {
                return OooO0o.get(key);
            }

            boolean usePrefixCache = false;
            for (String prefix : OooOOO0) {
                if (key.startsWith(prefix)) {
                    usePrefixCache = true;
                    break;
                }
            }

            if (usePrefixCache) {
                // The bulk load runs once per session. After that, a prefixed key missing from the
                // map is treated as absent without a query.
                if (!OooOO0o || OooO0o.isEmpty()) {
                    OooO0o.putAll(OooO0OO(resolver, OooOOO0));
                    OooOO0o = true;
                    if (OooO0o.containsKey(key)) {
                        return OooO0o.get(key);
                    }
                }
                return null;
            }
        }

        // The query runs outside the lock. The captured token later decides whether its result may
        // still be cached.
        try {
            cursor = resolver.query(OooO00o, null, null, new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 of the returned row holds the value.
                String resultValue = cursor.getString(1);
                if (resultValue != null && resultValue.equals(null)) {
                    resultValue = null;
                }
                OooO0o0(sessionTokenCopy, key, resultValue);
                if (resultValue != null) {
                    return resultValue;
                }
            } else {
                // With no row, a null is cached so the next lookup skips the query.
                OooO0o0(sessionTokenCopy, key, null);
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
    private static Map<String, String> OooO0OO(ContentResolver resolver, String... prefixes) {
        Cursor cursor = resolver.query(OooO0O0, null, null, prefixes, null);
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
     * The caller must hold the zzf class lock. The first call creates the cache and registers the
     * observer; the map is never set back to null, so this happens once per process. Later calls
     * reset only when the observer has raised the flag.
     */
    private static void OooO0Oo(ContentResolver resolver) {
        if (OooO0o == null) {
            // The flag is cleared before registering, so a change reported after registration is
            // not lost.
            OooO0o0.set(false);
            OooO0o = new HashMap<>();
            OooOO0O = new Object();
            OooOO0o = false;
            resolver.registerContentObserver(OooO00o, true, new OooO00o_2(null));
        } else if (OooO0o0.getAndSet(false)) {
            // The content changed: drop all caches and start a new session token.
            OooO0o.clear();
            OooO0oO.clear();
            OooO0oo.clear();
            OooO.clear();
            OooOO0.clear();
            OooOO0O = new Object();
            OooOO0o = false;
        }
    }

    /**
     * Parses the value as a boolean: 1/true/t/on/yes/y gives true and 0/false/f/off/no/n gives
     * false, in any case. An empty, missing or other value returns defaultValue.
     */
    public static boolean OooO0o(ContentResolver resolver, String key, boolean defaultValue) {
        // The token is taken before the read, so a reset in between blocks the cache write below.
        Object token = OooO0oO(resolver);
        Boolean cachedValue = OooO00o(OooO0oO, key, defaultValue);
        if (cachedValue != null) {
            return cachedValue;
        }

        String strVal = OooO0O0(resolver, key, null);
        if (strVal != null && !strVal.equals("")) {
            if (OooO0OO.matcher(strVal).matches()) {
                defaultValue = true;
                cachedValue = true;
            } else if (OooO0Oo.matcher(strVal).matches()) {
                defaultValue = false;
                cachedValue = false;
            } else {
                Log.w("Gservices", "attempt to read gservices key " + key + " (value \"" + strVal + "\") as boolean");
            }
        }

        // A parsed result is cached as is. A missing or unparsable value caches null, so the next
        // call returns defaultValue straight from the cache. The raw string is then dropped from
        // the string cache.
        synchronized (zzf.class) {
            if (token == OooOO0O) {
                OooO0oO.put(key, cachedValue);
                OooO0o.remove(key);
            }
        }
        return defaultValue;
    }

    private static void OooO0o0(Object token, String key, String value) {
        synchronized (zzf.class) {
            // Only store values read under the current session token.
            if (token == OooOO0O) {
                OooO0o.put(key, value);
            }
        }
    }

    /**
     * Initializes or resets the caches if needed and returns the current token, all under the
     * lock.
     */
    private static Object OooO0oO(ContentResolver resolver) {
        synchronized (zzf.class) {
            OooO0Oo(resolver);
            return OooOO0O;
        }
    }

    /**
     * Exposed so the content observer can mark the caches stale.
     */
    public static AtomicBoolean OooO0oo() {
        return OooO0o0;
    }
}
