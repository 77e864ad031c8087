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

/**
 * Builds ExoPlayer data source factories, optionally reading through a per-directory cache, and
 * records key, url and file mappings.
 */
public class ExoCacheHelper {
    /**
     * One SimpleCache per directory path, shared by all helpers. It is a plain HashMap, so it is
     * only touched inside the synchronized getCache.
     */
    private static final Map<String, Cache> CACHE_MAP = new HashMap();
    private static final Call.Factory OKHTTP_FACTORY = new OkHttpClient();
    public static final String TAG = "ExoCacheHelper";
    private static final String UA_PREFIX = System.getProperty("http.agent", "") + " exoplayer/2.11.3.0 ";
    /**
     * Created by the first constructor and then shared by every instance.
     */
    private static DatabaseProvider sDBProvider;
    private static CacheMapOperator sCacheMapOperator;
    private String cacheDir;
    private final Context context;
    private final DataSource.Factory defaultFactory;
    private DataSource.Factory factory;
    private String sourceUri;
    private final String userAgent;

    public ExoCacheHelper(Context context, String str, boolean z) {
        // The application context is kept because it ends up in static objects.
        this.context = context.getApplicationContext();
        this.userAgent = str;
        this.defaultFactory = buildBaseFactory(z);
        // getCache hands sDBProvider to SimpleCache, so a helper must be constructed before the
        // static getCache is first called.
        if (sDBProvider == null) {
            sDBProvider = new StandaloneDatabaseProvider(this.context);
        }
        if (sCacheMapOperator == null) {
            sCacheMapOperator = new CacheMapOperator(this.context);
        }
    }

    /**
     * Both branches wrap the HTTP factory in DefaultDataSource.Factory, so local URIs are served
     * as well as http ones.
     */
    private DataSource.Factory buildBaseFactory(boolean z) {
        if (z) {
            OkHttpDataSource.Factory builder = new OkHttpDataSource.Factory(OKHTTP_FACTORY);
            builder.setUserAgent(UA_PREFIX + " okhttp/3.12.1 " + this.userAgent);
            return new DefaultDataSource.Factory(this.context, builder);
        }
        DefaultHttpDataSource.Factory builder2 = new DefaultHttpDataSource.Factory();
        builder2.setUserAgent(UA_PREFIX + this.userAgent);
        builder2.setConnectTimeoutMs(8000);
        builder2.setReadTimeoutMs(8000);
        builder2.setAllowCrossProtocolRedirects(true);
        return new DefaultDataSource.Factory(this.context, builder2);
    }

    /**
     * cacheDir must be set first, because getCache builds new File(cacheDir), which throws on
     * null.
     */
    private DataSource.Factory cacheFactory() {
        Cache cache = getCache(this.cacheDir);
        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setCache(cache);
        factory.setUpstreamDataSourceFactory(this.defaultFactory);
        return factory;
    }

    public static synchronized Cache getCache(String str) {
        Cache cache;
        cache = CACHE_MAP.get(str);
        if (cache == null) {
            cache = new SimpleCache(new File(str), new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024), sDBProvider);
            CACHE_MAP.put(str, cache);
        }
        return cache;
    }

    /**
     * z forces caching. Otherwise caching needs both cacheDir and sourceUri. defaultFactory always
     * comes from buildBaseFactory as a DefaultDataSource.Factory, so the instanceof test always
     * passes.
     */
    public DataSource.Factory configFactory(boolean z) {
        if (z) {
            return cacheFactory();
        }
        if (!TextUtils.isEmpty(this.cacheDir) && !TextUtils.isEmpty(this.sourceUri)) {
            DataSource.Factory factory = this.defaultFactory;
            if (!(factory instanceof CacheDataSource.Factory)) {
                this.factory = cacheFactory();
            }
            return this.factory;
        }
        this.factory = this.defaultFactory;
        return this.factory;
    }

    public void delete() {
        delete(this.sourceUri);
    }

    /**
     * Null unless isCached(str) holds. Files are listed in the span set's iteration order.
     */
    @Nullable
    public List<File> getCachedSlices(String str) {
        if (!isCached(str)) {
            return null;
        }
        NavigableSet<CacheSpan> cachedSpans = getCache(this.cacheDir).getCachedSpans(str);
        if (cachedSpans.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList(cachedSpans.size());
        Iterator<CacheSpan> it = cachedSpans.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().file);
        }
        return arrayList;
    }

    public boolean isCached() {
        return isCached(this.sourceUri);
    }

    /**
     * key2 is always null, so an existing row keeps its key2 and a new row stores "".
     */
    public void mapping(@Nullable String str, @Nullable String str2, @Nullable String str3) {
        sCacheMapOperator.update(str, null, str2, str3);
    }

    public void setCacheDir(String str) {
        this.cacheDir = str;
    }

    public void setSourceUri(String str) {
        this.sourceUri = str;
    }

    /**
     * With key2 null, args turns it into "key2", so rows are removed only through key1, url or
     * file.
     */
    public void unmapping(@Nullable String str, @Nullable String str2, @Nullable String str3) {
        sCacheMapOperator.delete(str, null, str2, str3);
    }

    /**
     * unmapping runs in finally, so the url and file mapping for str is dropped even when walking
     * the spans fails. Span errors are printed and swallowed.
     */
    public void delete(String str) {
        Cache cache = getCache(this.cacheDir);
        try {
            try {
                Iterator<CacheSpan> it = cache.getCachedSpans(str).iterator();
                while (it.hasNext()) {
                    cache.removeSpan(it.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            unmapping(null, str, str);
        }
    }

    /**
     * True only when at least one span exists, every span is completed and the spans cover the
     * whole content length that the download recorded. An empty cacheDir or key returns false
     * without opening a cache.
     */
    public boolean isCached(String str) {
        if (TextUtils.isEmpty(this.cacheDir) || TextUtils.isEmpty(str)) {
            return false;
        }
        NavigableSet<CacheSpan> cachedSpans = getCache(this.cacheDir).getCachedSpans(str);
        if (cachedSpans.isEmpty()) {
            return false;
        }
        Iterator<CacheSpan> it = cachedSpans.iterator();
        while (it.hasNext()) {
            if (!it.next().isCached) {
                return false;
            }
        }
        long length = ContentMetadata.getContentLength(getCache(this.cacheDir).getContentMetadata(str));
        return length != C.LENGTH_UNSET && getCache(this.cacheDir).isCached(str, 0, length);
    }
}
