/*
 * Shrinks an image file on a background thread and reports progress through a CompressListener.
 * compress validates the paths, creates the destination folder, then starts a thread that sends
 * names ending in "png" to compressFile and all other names to the Luban builder with fixed
 * options. compressFile re-encodes a large bitmap as PNG, using calculateSampleSize to pick a
 * power-free integer sample size against the shared maxWidth/maxHeight limits. A small file or
 * small image is handed back unchanged through onSuccess with the source file.
 */
package com.example.platform_profile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.example.platform_profile.luban.Luban;
import compress.CompressCallback;
import compress.PathFilter;
import compress.RenameListener;

public class ImageCompressor
{
    /**
     * Width and height limits, in pixels, shared by both compressFile's skip check and
     * calculateSampleSize's target size; they are static and not final, so one change affects
     * every caller.
     */
    private static int maxWidth = 180;
    private static int maxHeight = 320;

    /**
     * Callback contract for compress and compressFile; on the png path every call arrives on the
     * worker thread, never on the caller's thread.
     */
    public interface CompressListener
    {
        void onStart();
        void onSuccess(File file);
        void onError();
    }

    public static void compress(Context context, String srcPath, String destDir, String fileName, boolean scale, CompressListener listener)
    {
        // A null argument is reported through onError at once, before any thread starts, so
        // listener itself must not be null.
        if( null == srcPath ||
                null == destDir ||
                null == fileName )
        {
            listener.onError();
            return;
        }

        File srcFile = new File(srcPath);
        File destFolder = new File(destDir);

        // A missing source is reported synchronously here, while later failures are reported from
        // the worker thread.
        if( !srcFile.exists() )
        {
            listener.onError();
            return;
        }

        // The folder is created on the calling thread so both branches can write into it; the
        // mkdirs result is not checked.
        if( !destFolder.exists() )
        {
            destFolder.mkdirs();
        }



        // Everything below runs off the calling thread; compress itself returns as soon as the
        // thread is started.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The test is on the requested output name, not on the source file, and is
                // case-sensitive, so "PNG" goes to Luban.
                if(fileName.endsWith("png"))
                    compressFile(srcPath, destDir, scale, fileName, listener);
                else
                {
                    Luban.with(context)
                            .load(srcFile)
                            .ignoreBy(0)
                            .setFocusAlpha(false)
                            .setScale(scale)
                            .setTargetDir(destDir)
                            .setRenameListener(new RenameListener(){
                                @Override
                                public String rename(String file) {
                                    // Every output gets the caller's fileName, ignoring the
                                    // original name passed in.
                                    return fileName;
                                }
                            })
                            .filter(new PathFilter(){
                                @Override
                                public boolean accept(String path) {
                                    // Rejects empty paths and any path ending in ".gif" in any
                                    // letter case, so an animated source is never handed to
                                    // compression.
                                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                }
                            })
                            .setCompressCallback(new CompressCallback(){

                                @Override
                                public void onStart() {
                                    Log.e("CompressKits", "Compress start");
                                    // Forwards the start event so the caller sees onStart from
                                    // either branch.
                                    listener.onStart();
                                }

                                @Override
                                public void onSuccess(File file)
                                {
                                    Log.e("CompressKits", "Compress onSuccess");
                                    Log.e("CompressKits", "Compress_size:" + file.length());
                                    listener.onSuccess(file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("CompressKits", "Compress onError:" + e.getMessage());
                                    // The Throwable is only logged; the listener's onError carries
                                    // no detail.
                                    listener.onError();
                                }
                            })
                            .launch();
                }

    }
        }).start();
    }

    /**
     * Runs synchronously on whatever thread calls it; compress calls it from its worker thread for
     * png names.
     */
    public static void compressFile(String srcPath, String destDir, boolean scale, String fileName, CompressListener listener)
    {
        // onStart fires before the existence check, so a missing file yields onStart followed by
        // onError.
        listener.onStart();
        File srcFile = new File(srcPath);

        if( !srcFile.exists() )
        {
            listener.onError();
            return;
        }

        Log.e("CompressKits", "srcFile size :" + srcFile.length() / 1024 + " KB");
        // Size is compared in whole KB after integer division, e.g. 307,199 bytes gives 299 KB and
        // is returned unchanged, while 308,224 bytes gives 301 KB and is processed.
        if( srcFile.length() / 1024 > 300)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth/outHeight without allocating pixels, so the
            // returned bitmap here is null.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

            // Either side reaching its limit is enough, e.g. 200x100 passes because 200 >= 180;
            // only images under both limits are skipped.
            if( options.outWidth >= maxWidth || options.outHeight >= maxHeight )
            {
                // With scale false inSampleSize stays 1 and the full-size image is re-encoded.
                if(scale)
                {
                    options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
                }
            }
            else
            {
                // A small image is returned as the source file; nothing is written to destDir.
                listener.onSuccess(srcFile);
                return;
            }

            // Second decode loads real pixels, downsampled by the chosen inSampleSize.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(srcPath, options);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole encoded image is held in memory before writing; the bitmap is recycled
            // right after to free its pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
            bitmap.recycle();

            File destFolder = new File(destDir);
            if( !destFolder.exists() )
            {
                destFolder.mkdirs();
            }

            // An existing file with this name is overwritten by the stream below.
            File destFile = new File(destDir + "/" + fileName);
            if( !destFile.exists() )
            {
                try
                {
                    destFile.createNewFile();
                }
                catch( IOException e )
                {
                    listener.onError();
                    e.printStackTrace();
                    return;
                }
            }

            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(destFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            }
            catch( FileNotFoundException e )
            {
                listener.onError();
                e.printStackTrace();
                return;
            }
            catch( IOException e )
            {
                try
                {
                    // Closes the stream after a failed write; a close failure is ignored so the
                    // error still reaches the listener.
                    fos.close();
                }
                catch( IOException ignored )
                {
                }
                listener.onError();
                e.printStackTrace();
                return;
            }
            Log.e("CompressKits", "compressFile size :" + destFile.length() / 1024 + " KB");
            listener.onSuccess(destFile);

        }
        else
        {
            // Files of 300 KB or less are passed through untouched.
            listener.onSuccess(srcFile);
        }
    }

    /**
     * Returns the downsample factor for BitmapFactory, using the smaller of the two rounded ratios
     * so neither side shrinks more than the looser limit needs; the result is at least 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        Log.e("CompressKits", "src size,width = " + width + ", height = " + height);
        // Odd sizes are rounded up to even before dividing, e.g. width 1001 becomes 1002.
        final int rawWidth = (width % 2 == 1) ? width + 1 : width;
        final int rawHeight = (height % 2 == 1) ? height + 1 : height;

        int inSampleSize = 1;

        // Example 720x3000 with limits 180x320: widthRatio = round(720/180) = 4, heightRatio =
        // round(3000/320) = round(9.375) = 9, so 4 is returned.
        if (rawHeight > reqHeight || rawWidth > reqWidth)
        {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float)rawHeight / (float)reqHeight);
            final int widthRatio = Math.round((float) rawWidth/ (float) reqWidth);
            //以height吻合标准
            inSampleSize = heightRatio;

            // 取宽高比例中较小的一个
            if( heightRatio > widthRatio )
                inSampleSize = widthRatio;
        }
        // Rounding can give 0, e.g. a 300-pixel height and width 90 round to 1 and 1, but a side
        // just over half the limit can round to 0 elsewhere; this clamps it to 1.
        if( inSampleSize <= 0 )
            inSampleSize = 1;

        return inSampleSize;
    }
}
