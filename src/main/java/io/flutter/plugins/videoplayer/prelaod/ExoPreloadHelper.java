/*
 * Caches the videos at a list of URLs into an ExoPlayer cache, one URL at a time in list order.
 * The preloading method cancels running workers, replaces the queue and starts its head. Each
 * PreloadingWorker runs on a three-thread pool and reports back through done. The done method
 * records the outcome in mFlags, removes the URL from the queue and, on success only, starts the
 * new head, so a failure stops the chain. The init method must run first; until then execute only
 * logs. The maps and queue are changed under the instance lock.
 */
package io.flutter.plugins.videoplayer.prelaod;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

import io.flutter.plugins.videoplayer.cache.ExoCacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExoPreloadHelper {

    private static final String TAG = ExoPreloadHelper.class.getName();
    /**
     * One entry per URL whose worker has been submitted and not yet reported. Entries are removed
     * by done or all at once by cancelAll.
     */
    private final Map<String, PreloadingWorker> mWorkers;
    /**
     * The last outcome per URL. It is never cleared, so a URL that succeeded is skipped in every
     * later list.
     */
    private final Map<String, Boolean> mFlags;
    private ExecutorService mExecutor;
    private Cache mCache;
    private DataSource.Factory mFactory;
    /**
     * URLs of the current list not yet finished; index 0 is the next one to run.
     */
    private final List<String> queue;
    private boolean mInitialized = false;

    public ExoPreloadHelper() {
        mWorkers = new HashMap<>();
        mFlags = new HashMap<>();
        queue = new ArrayList<>();
    }

    /**
     * The holder class is initialised on first access, and JVM class initialisation makes the
     * single instance creation thread-safe.
     */
    public static ExoPreloadHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * A missing flag (never tried) and false (failed) both count as not preloaded, so failed URLs
     * are tried again.
     */
    private boolean isPreloaded(String url) {
        Boolean preloaded = mFlags.get(url);
        return preloaded != null && preloaded;
    }

    private boolean isPreloading(String url) {
        PreloadingWorker worker = mWorkers.get(url);
        return worker != null;
    }

    private void saveWorker(String url, PreloadingWorker worker) {
        mWorkers.put(url, worker);
    }

    /**
     * The queue and flags are left alone. Cancelled workers skip done, so they do not disturb what
     * comes next.
     */
    public synchronized void cancelAll() {
        if (mWorkers.isEmpty()) return;
        for (Map.Entry<String, PreloadingWorker> entry : mWorkers.entrySet()) {
            PreloadingWorker worker = entry.getValue();
            worker.cancelTask();
        }
        mWorkers.clear();
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, PreloadingWorker> getWorkers() {
        return mWorkers;
    }

    /**
     * Synchronized because pool threads call it from run and onProgress.
     */
    private synchronized void done(String url, boolean success) {
        Log.d(TAG, "preload done: " + url);
        mWorkers.remove(url);
        queue.remove(url);
        // Logs only the first success of a URL that has no earlier recorded outcome.
        if (!mFlags.containsKey(url) && success) {
            Log.d(TAG, "preloading done: " + url);
        }
        mFlags.put(url, success);
        // Example: queue [a, b, c] and a succeeds, so a is removed and b starts. If a fails, b and
        // c wait until preloading is called again.
        if (success && !queue.isEmpty()) {
            execute(queue.get(0));
        }
    }

    /**
     * Not synchronized itself, but its only callers, preloading and done, already hold the lock.
     */
    private void execute(String url) {
        if (!mInitialized) {
            Log.d(TAG, "ExoPreloadHelper is not initialized , you should call ExoPreloadHelper.init first!");
            return;
        }
        if (isPreloaded(url)) {
            Log.d(TAG, "url : " + url + ", is preloaded");
            // Example: with a already flagged true, execute(a) calls done(a, true), which starts
            // b. A run of cached URLs is passed through recursively.
            done(url, true);
            return;
        }
        if (isPreloading(url)) {
            Log.d(TAG, "url : " + url + ", is preloading");
            return;
        }
        Log.d(TAG, "submit preloading task: " + url);
        PreloadingWorker worker = new PreloadingWorker(url);
        saveWorker(url, worker);
        if (mExecutor != null) {
            mExecutor.execute(worker);
        }
    }

    /**
     * The pool is created once and kept on repeat calls. The cache and factory are rebuilt for the
     * given directory each time, with the factory configured after the helper receives the
     * directory.
     */
    public synchronized void init(String cacheDir, ExoCacheHelper helper) {
        mInitialized = true;
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
        }
        mCache = ExoCacheHelper.getCache(cacheDir);
        helper.setCacheDir(cacheDir);
        mFactory = helper.configFactory(true);
    }

    /**
     * A null or empty list leaves current work running.
     */
    public synchronized void preloading(List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        cancelAll();
        List<String> prepared = new ArrayList<>();
        for (String url : urlList) {
            // Blank entries are dropped but kept entries are not trimmed: ["  ", "u1 "] queues "u1
            // ". If every entry is blank, workers are still cancelled and the old queue stays.
            if (TextUtils.isEmpty(url.trim())) {
                continue;
            }
            prepared.add(url);
        }
        if (!prepared.isEmpty()) {
            queue.clear();
            queue.addAll(prepared);
            execute(prepared.get(0));
        }
    }

    public static final class SingleInstance {
        private static final ExoPreloadHelper INSTANCE = new ExoPreloadHelper();

        private SingleInstance() {
        }
    }

    public final class PreloadingWorker implements CacheWriter.ProgressListener, Runnable {
        public final int PRELOAD_START = 0;
        public final int PRELOAD_SIZE = 1024 * 100;
        public final String url;
        /**
         * Volatile because cancelTask runs on the caller's thread while run works on a pool
         * thread.
         */
        private volatile CacheWriter cacheWriter;
        private volatile boolean canceled;

        public PreloadingWorker(String url) {
            this.url = url;
        }

        /**
         * The flag is set before the writer check, so a worker whose writer does not exist yet
         * still sees the cancel.
         */
        public void cancelTask() {
            canceled = true;
            if (cacheWriter != null) {
                cacheWriter.cancel();
            }
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            // Reaching the requested length counts as a successful preload; C.LENGTH_UNSET means it is not known yet.
            if (requestLength != C.LENGTH_UNSET && bytesCached >= requestLength) {
                done(url, true);
            }
        }

        @Override
        public void run() {
            try {
                // With only a URI, the spec covers the whole resource from position 0 with no set
                // length.
                DataSpec dataSpec = new DataSpec(Uri.parse(url));
                // The length is C.LENGTH_UNSET when the cache has no recorded length for this key,
                // which skips the cached-range check.
                long length = ContentMetadata.getContentLength(mCache.getContentMetadata(url));
                if (length != C.LENGTH_UNSET && mCache.isCached(url, 0, length)) {
                    done(url, true);
                    return;
                }
                Log.d(TAG, "PreloadingWorker start preloading: " + url);
                // CacheWriter needs a CacheDataSource, so this cast relies on the configured
                // factory producing one.
                CacheDataSource dataSource = (CacheDataSource) mFactory.createDataSource();
                // With a null buffer, CacheWriter allocates its own; passing this routes progress
                // to onProgress, which calls done.
                cacheWriter = new CacheWriter(dataSource, dataSpec, null, this);
                // Cancelled before its writer existed, the worker stops here; cancelled later,
                // cache() throws. Either way the list that replaced it keeps its queue and flags.
                if (canceled) {
                    return;
                }
                // Blocks this pool thread until the data is written, the write is cancelled or it
                // fails.
                cacheWriter.cache();
            } catch (Exception e) {
                e.printStackTrace();
                // A real failure is recorded as false, which does not start the next queued URL.
                if (!canceled) {
                    done(url, false);
                }
            }
        }
    }

}
