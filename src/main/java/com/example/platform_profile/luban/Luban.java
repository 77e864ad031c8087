/*
 * Collects source files and options through chained setters, then launch compresses them one by
 * one on a new thread. compress decides for each file: filtered-out or small files come back
 * unchanged, and the rest are bounds-decoded, sampled down by sampleSize, decoded and written into
 * the target directory. Every result is posted to the CompressCallback on the main looper through
 * post, which drops everything when no callback is set.
 */
package com.example.platform_profile.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import compress.CompressCallback;
import compress.PathFilter;
import compress.RenameListener;

/**
 * The plugin's image compressor: each loaded image is decoded with a sample size that brings its longer side to
 * at most MAX_SIDE pixels (when scaling), and re-encoded as JPEG, or as PNG to keep the alpha channel, into the
 * target directory. The work runs on a worker thread; the callbacks arrive on the main thread.
 */
public class Luban {
    /**
     * After sampling, the longer side is at most this many pixels; QUALITY is the JPEG quality,
     * which PNG ignores.
     */
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 75;
    /**
     * Static, so all instances post to the same main-looper handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<File> files = new ArrayList<>();
    /**
     * Defaults to 100 KB, so a 90 KB file is returned unchanged.
     */
    private int ignoreByKb = 100;
    private boolean focusAlpha;
    private boolean scale = true;
    private String targetDir;
    private RenameListener renameListener;
    private PathFilter filter;
    private CompressCallback callback;

    private Luban(Context context) {
        this.context = context;
    }

    /** Starts a compression for the context (whose cache directory is the default target). */
    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** Adds a source image. */
    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Files of at most this many kilobytes are handed back as they are. */
    public Luban ignoreBy(int kb) {
        ignoreByKb = kb;
        return this;
    }

    /** Keeps the alpha channel: PNG instead of JPEG. */
    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    /** Whether the image is scaled down; without it only the encoding changes. */
    public Luban setScale(boolean scale) {
        this.scale = scale;
        return this;
    }

    /** The directory the compressed files go to. */
    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public Luban filter(PathFilter filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Compresses every loaded file in turn, off the calling thread. */
    public void launch() {
        // One thread per launch. Files go in the order they were loaded, each producing onStart
        // and then onSuccess or onError, and a failure on one file does not stop the rest.
        new Thread(() -> {
            for (File file : files) {
                post(() -> callback.onStart());
                try {
                    File result = compress(file);
                    post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    post(() -> callback.onError(e));
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        // With no callback set, nothing is posted at all.
        if (callback != null) {
            mainHandler.post(runnable);
        }
    }

    private File compress(File source) throws IOException {
        String path = source.getAbsolutePath();
        // ignoreByKb * 1024L is computed as a long, so 100 gives 102400 bytes. A skipped file
        // reaches onSuccess as the original File.
        if ((filter != null && !filter.accept(path)) || source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight for
        // sampleSize.
        BitmapFactory.decodeFile(path, options);
        // For example, a 4000x3000 image gives a sample size of 4 and about 1000x750 pixels; with
        // scale off, the full size is decoded.
        options.inSampleSize = scale ? sampleSize(options.outWidth, options.outHeight) : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // With no target set, the files go to the cache directory of the context passed to with.
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        // The rename listener gets the source's absolute path and returns the new file name.
        String name = renameListener != null ? renameListener.rename(path) : source.getName();
        File target = new File(dir, name);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Recycled in finally, so the pixels are freed even when writing fails.
            bitmap.recycle();
        }
        return target;
    }

    private static int sampleSize(int width, int height) {
        int size = 1;
        // Doubles size until the longer side divided by size is at most MAX_SIDE; for 4000 that
        // gives 4000, 2000 and then 1000 at size 4. An unreadable header gives sides of -1 and
        // size 1, after which decodeFile returns null.
        while (Math.max(width, height) / size > MAX_SIDE) {
            size *= 2;
        }
        return size;
    }
}
