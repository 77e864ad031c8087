/*
 * Builds the ExoPlayer DataSource.Factory used for playback, either a plain network and local
 * source or one that reads through a disk cache, and reports whether a URI is fully cached.
 * Callers set cacheDir and sourceUri before configFactory, isCached() or delete(); configFactory
 * adds the cache only when both are set or caching is forced. The caches, their database provider
 * and the key-to-url/file index are static and shared by every instance, and the first constructor
 * creates the provider that getCache needs. delete, mapping and unmapping keep the
 * CacheMapOperator index in step with the cache.
 */
package io.flutter.plugins.videoplayer.cache;

import annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ExoCacheHelper {
    /**
     * One SimpleCache per directory path, shared across instances, since SimpleCache does not
     * allow two instances on the same folder.
     */
    private static final Map<String, Cache> CACHE_MAP = new HashMap<>();
    private static final Call.Factory OKHTTP_FACTORY = new OkHttpClient();
    public static final String TAG = "ExoCacheHelper";
    /**
     * The http.agent system property, or empty, followed by a fixed exoplayer token;
     * buildBaseFactory appends the caller's userAgent.
     */
    private static final String UA_PREFIX = System.getProperty("http.agent", "") + " exoplayer/2.11.3.0 ";
    private static DatabaseProvider sDBProvider;
    private static CacheMapOperator sCacheMapOperator;
    private String cacheDir;
    private final Context context;
    private final DataSource.Factory defaultFactory;
    private DataSource.Factory factory;
    private String sourceUri;
    private final String userAgent;

    /**
     * The static provider and index are built from the application context, not the caller's. They
     * are filled only by the first construction; later instances reuse them.
     */
    public ExoCacheHelper(Context context, String userAgent, boolean useOkHttp) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.defaultFactory = buildBaseFactory(useOkHttp);
        if (sDBProvider == null) {
            sDBProvider = new StandaloneDatabaseProvider(this.context);
        }
        if (sCacheMapOperator == null) {
            sCacheMapOperator = new CacheMapOperator(this.context);
        }
    }

    /**
     * DefaultDataSource.Factory wraps the chosen HTTP factory so file, asset and content URIs are
     * read locally and only network URIs reach HTTP. The 8000 ms connect and read timeouts and
     * cross-protocol redirects are set only on the non-OkHttp path.
     */
    private DataSource.Factory buildBaseFactory(boolean useOkHttp) {
        if (useOkHttp) {
            OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(OKHTTP_FACTORY);
            okHttpFactory.setUserAgent(UA_PREFIX + " okhttp/3.12.1 " + this.userAgent);
            return new DefaultDataSource.Factory(this.context, okHttpFactory);
        }
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent(UA_PREFIX + this.userAgent);
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        httpFactory.setAllowCrossProtocolRedirects(true);
        return new DefaultDataSource.Factory(this.context, httpFactory);
    }

    /**
     * A new CacheDataSource.Factory on each call: reads come from the shared cache for cacheDir
     * and misses are fetched through defaultFactory, so cacheDir must already be set.
     */
    private DataSource.Factory cacheFactory() {
        Cache cache = getCache(this.cacheDir);
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(cache);
        cacheDataSourceFactory.setUpstreamDataSourceFactory(this.defaultFactory);
        return cacheDataSourceFactory;
    }

    public static synchronized Cache getCache(String dir) {
        Cache cache = CACHE_MAP.get(dir);
        if (cache == null) {
            // Least-recently-used spans are evicted once the cache passes 512L * 1024 * 1024
            // bytes, that is 512 MiB.
            cache = new SimpleCache(new File(dir), new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024), sDBProvider);
            CACHE_MAP.put(dir, cache);
        }
        return cache;
    }

    /**
     * forceCache forces caching. Otherwise caching needs both cacheDir and sourceUri. defaultFactory always
     * comes from buildBaseFactory as a DefaultDataSource.Factory, so the instanceof test always
     * passes.
     */
    public DataSource.Factory configFactory(boolean forceCache) {
        if (forceCache) {
            return cacheFactory();
        }
        if (!TextUtils.isEmpty(this.cacheDir) && !TextUtils.isEmpty(this.sourceUri)) {
            if (!(this.defaultFactory instanceof CacheDataSource.Factory)) {
                this.factory = cacheFactory();
            }
            return this.factory;
        }
        // Without both cacheDir and sourceUri, playback bypasses the cache.
        this.factory = this.defaultFactory;
        return this.factory;
    }

    public void delete() {
        delete(this.sourceUri);
    }

    /**
     * Null unless isCached(key) holds. Files are listed in the span set's iteration order.
     */
    @Nullable
    public List<File> getCachedSlices(String key) {
        if (!isCached(key)) {
            return null;
        }
        NavigableSet<CacheSpan> cachedSpans = getCache(this.cacheDir).getCachedSpans(key);
        if (cachedSpans.isEmpty()) {
            return null;
        }
        ArrayList<File> files = new ArrayList<>(cachedSpans.size());
        Iterator<CacheSpan> it = cachedSpans.iterator();
        while (it.hasNext()) {
            // isCached has already required every span to be cached, so each span here has a file.
            files.add(it.next().file);
        }
        return files;
    }

    public boolean isCached() {
        return isCached(this.sourceUri);
    }

    /**
     * key2 is passed as null, so update keeps any stored key2 and the row is matched by key, url
     * or file.
     */
    public void mapping(@Nullable String key, @Nullable String url, @Nullable String file) {
        sCacheMapOperator.update(key, null, url, file);
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    /**
     * Removes every index row whose key1, url or file equals a given value; null values match
     * nothing.
     */
    public void unmapping(@Nullable String key, @Nullable String url, @Nullable String file) {
        sCacheMapOperator.delete(key, null, url, file);
    }

    /**
     * unmapping runs in finally, so the url and file mapping for key is dropped even when walking
     * the spans fails. Span errors are printed and swallowed.
     */
    public void delete(String key) {
        // getCache opens or reuses the cache for cacheDir, so cacheDir must be set first.
        Cache cache = getCache(this.cacheDir);
        try {
            try {
                Iterator<CacheSpan> it = cache.getCachedSpans(key).iterator();
                while (it.hasNext()) {
                    cache.removeSpan(it.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // key is passed as both url and file, so rows whose url or file equals key are
            // removed.
            unmapping(null, key, key);
        }
    }

    /**
     * True only when at least one span exists, every span is completed and the spans cover the
     * whole content length that the download recorded. An empty cacheDir or key returns false
     * without opening a cache.
     */
    public boolean isCached(String key) {
        if (TextUtils.isEmpty(this.cacheDir) || TextUtils.isEmpty(key)) {
            return false;
        }
        NavigableSet<CacheSpan> cachedSpans = getCache(this.cacheDir).getCachedSpans(key);
        if (cachedSpans.isEmpty()) {
            return false;
        }
        Iterator<CacheSpan> it = cachedSpans.iterator();
        while (it.hasNext()) {
            if (!it.next().isCached) {
                return false;
            }
        }
        // getContentLength yields C.LENGTH_UNSET when no length was stored, which makes the result
        // false.
        long length = ContentMetadata.getContentLength(getCache(this.cacheDir).getContentMetadata(key));
        // isCached(key, 0, length) needs contiguous cached bytes from 0 to length; with length
        // 1000, spans 0-599 and 600-999 pass, while 0-499 and 600-999 fail at the gap.
        return length != C.LENGTH_UNSET && getCache(this.cacheDir).isCached(key, 0, length);
    }
}
