/*
 * Static helpers for Android media files. They read metadata through MediaMetadataRetriever and
 * ExifInterface, find a face with FaceDetector, check file types, choose a save folder, and
 * register images and videos in MediaStore. Each retriever-based getter opens its own retriever,
 * releases it in finally, and swallows read errors, so callers get an empty string, zero or the
 * initial value instead. insertImage and insertVideo build a destination path from getSavePath and
 * pass it to insertImageToMediaStore or insertVideoToMediaStore. From Android Q those methods
 * write the bytes through the ContentResolver; below Q they copy the file themselves and broadcast
 * a media scan.
 */
package com.example.media_util.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import device.BrandUtils;
import device.RomUtils;
import lombok.SneakyThrows;

public final class MediaUtils {
    private static final String TAG = "MediaKits";

    /**
     * Returns a strip one pixel high and as wide as the eye distance, starting at the face
     * midpoint; when no face is found the rectangle stays at 0,0,0,0.
     */
    private static RectF detectFace(String imagePath) {
        Log.d(TAG, "simpleDetect: " + imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // FaceDetector only accepts RGB_565 bitmaps, so the image is decoded directly in that
        // format.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originBitmap = BitmapFactory.decodeFile(imagePath, options);
        RectF rectF = new RectF();
        PointF pointF = new PointF();
        final int MAX_NUMBER_OF_FACE = 1;//设置最多检测几张人脸
        FaceDetector faceDetector = new FaceDetector(originBitmap.getWidth(), originBitmap.getHeight(),
                MAX_NUMBER_OF_FACE);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_NUMBER_OF_FACE];
        //返回值是真正获取到的人脸数目
        int findFaceCount = faceDetector.findFaces(originBitmap, faces);
        if (findFaceCount > 0) {
            for (int i = 0; i < MAX_NUMBER_OF_FACE; i++) {
                FaceDetector.Face face = faces[i];
                //根据中心线与眼睛间距离获取区域
                face.getMidPoint(pointF);
                float eyesDistance = face.eyesDistance();
                // Example: midpoint (200, 150) and eye distance 60 give the rectangle left 170,
                // top 150, right 230, bottom 151.
                rectF.set(0, 0, eyesDistance, 1);
                rectF.offset(pointF.x - eyesDistance / 2, pointF.y);
            }
        }
        // The bitmap is recycled only after detection has finished, because findFaces reads from
        // it.
        originBitmap.recycle();
        return rectF;
    }

    /**
     * 获取标题
     */
    public static String getTitle(String filePath) throws IOException {
        // A missing file returns an empty string without opening a retriever. A readable file
        // without a title tag can still return null from extractMetadata.
        if (!MediaFileUtils.isFileExists(filePath)) {
            return "";
        }

        String title = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // <!-- 7 视频标题 -->
            title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return title;
    }

    /**
     * Works like getTitle but reads the artist tag, so it returns an empty string for a missing
     * file and possibly null for a missing tag.
     */
    public static String getArtist(String filePath) throws IOException {
        if (!MediaFileUtils.isFileExists(filePath)) {
            return "";
        }
        String artist = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // <!-- 2 视频艺术家 -->
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return artist;
    }

    /**
     * save path
     */
    public static String getSavePath(String folderName) {
        String savePath;
        // When both device checks pass and the ROM is not excluded, media go to a fixed folder
        // under the external storage root, and folderName is not used.
        if (BrandUtils.isCameraFolderBrand() && RomUtils.isCameraFolderRom()
                && !RomUtils.isRomExcluded()) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "相机";
        } else {
            // This second route to the same fixed folder applies only on API 25.
            if (BrandUtils.isNougatCameraFolderBrand() && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {// just for os7.1
                savePath = Environment.getExternalStorageDirectory() + File.separator + "相机";
            } else {
                // For example, the folder name "Clips" gives getMediaDir()/Clips, and an empty or
                // null name gives the media directory itself.
                if (TextUtils.isEmpty(folderName)) {
                    savePath = MediaFileUtils.getMediaDir().getAbsolutePath();

                } else {
                    savePath = MediaFileUtils.getMediaDir() + File.separator + folderName;
                }
            }
        }
        return savePath;
    }

    /**
     * 获得视频比特率
     *
     * @param path 路径
     * @return 比特率
     */
    public static int getBitrate(String path) throws IOException {
        // Returns bits per second as reported by the retriever. A missing tag makes parseInt throw
        // inside the try, so the result stays 0.
        if (!MediaFileUtils.isFileExists(path)) {
            return 0;
        }
        int bitrate = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // <!-- 20 视频比特率 -->
            bitrate = Integer.parseInt(
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return bitrate;
    }

    /**
     * Returns the raw EXIF orientation code. An unreadable file gives 0, and a file without the
     * tag gives ORIENTATION_NORMAL.
     */
    public static int getExifOrientation(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        int orientation = 0;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        Log.d(TAG, "Image getImageOrientation:" + orientation);
        return orientation;
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation in degrees; for example,
     * ORIENTATION_ROTATE_90 gives 90.
     */
    public static int getRealOrientation(String imagePath) {
        int degree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Normal, undefined and mirrored orientations all fall through and give 0 degrees.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Image getImageRealOrientation:" + degree);
        return degree;
    }

    /**
     * 获得视频播放时长
     *
     * @param path 路径
     * @return 时长
     */
    @SneakyThrows
    public static long getDuration(String path) {
        // Returns milliseconds; a missing file, a missing tag or a non-numeric tag all give 0.
        if (!MediaFileUtils.isFileExists(path)) {
            return 0;
        }

        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // <!-- 9 播放时长，单位为毫秒 -->
            duration = Long.parseLong(
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return duration;
    }

    /**
     * 获得视频的 mime type.
     *
     * @param path 路径
     * @return 视频的 mime type
     */
    @SneakyThrows
    public static String getMimeType(String path) {
        // This logs whether the file exists at error level every time it is called, including from
        // isVideo.
        Log.e(TAG, "getMimeType: " + MediaFileUtils.isFileExists(path));
        if (!MediaFileUtils.isFileExists(path)) {
            return "";
        }
        // A missing file gives an empty string, while a readable file without the tag can give
        // null; callers such as isVideo check for both.
        String mime = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // <!-- 12 mime type -->
            mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getMimeType: " + e.toString());
        } finally {
            mmr.release();
        }
        return mime;
    }

    /**
     * 获得视频尺寸
     *
     * @param path 路径
     * @return 尺寸
     */
    @SneakyThrows
    public static Size getVideoSize(String path) {
        // The size starts at 0 x 0. Both dimensions are parsed before setSize runs, so if either
        // fails the result stays 0 x 0 rather than half set.
        Size size = new Size(0, 0);
        if (!MediaFileUtils.isFileExists(path)) {
            return size;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // <!-- 18 video width; 19 video height -->
            size.setSize(
                    Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return size;
    }

    /**
     * 获取视频缩略图，保存到 photoPath（已存在时不再生成）
     *
     * @param videoPath 视频文件路径
     * @param photoPath 缩略图保存路径
     * @return 缩略图路径, or null when no frame could be saved
     */
    @SneakyThrows
    public static String getVideoThumbnail(String videoPath, String photoPath) {
        // The video is opened before the existing-file check, so a video that cannot be opened
        // throws even when a thumbnail is already on disk.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(videoPath);
            File file = new File(photoPath);
            // An existing file at photoPath is returned as is, without comparing it to the video.
            if (file.exists()) {
                Log.d(TAG, "getVideoThumb: " + photoPath);
                return photoPath;
            } else {
                // The frame is saved as PNG whatever extension photoPath has.
                boolean saved = BitmapSaver.saveBitmap(photoPath, retriever.getFrameAtTime(), Bitmap.CompressFormat.PNG);
                Log.d(TAG, "getVideoThumb: " + saved);
                if (!saved) {
                    return null;
                }
            }
            return photoPath;
        } finally {
            retriever.release();
        }
    }

    /**
     * Builds the path savePath/fileName.ext, registers the image in MediaStore, and returns that
     * path.
     */
    public static String insertImage(Context context, String albumName, String photoPath, String desc) {
        Log.d(TAG, "insertPhoto2DCIM filePath: " + photoPath);
        String savePath = MediaUtils.getSavePath(albumName);
        MediaFileUtils.createDir(savePath);
        MediaFileUtils.MediaFileInfo mediaFileInfo = MediaFileUtils.getFileInfo(photoPath);
        String fileExt = ImageFileInfo.getFileExt(photoPath);
        // When the extension cannot be determined, the destination uses "jpg".
        if ("unknown".equals(fileExt)) {
            fileExt = "jpg";
        }
        String fileName;
        // The name from getFileInfo is preferred; otherwise the last part of the source path is
        // used.
        if (mediaFileInfo != null) {
            fileName = mediaFileInfo.fileName;
        } else {
            fileName = new File(photoPath).getName();
        }
        String filePath = savePath + File.separator + fileName + "." + fileExt;
        MediaUtils.insertImageToMediaStore(context, photoPath, filePath, desc);
        Log.d(TAG, "insertPhoto2DCIM savePath: " + filePath);
        return filePath;
    }

    @SneakyThrows
    public static void insertImageToMediaStore(Context context, String srcPath, String destPath, String desc) {
        // The source file supplies the display name, MIME type and pixel size of the new
        // MediaStore row.
        MediaFileUtils.MediaFileInfo fileInfo = MediaFileUtils.getFileInfo(srcPath);
        String fileExt = ImageFileInfo.getFileExt(srcPath);
        String mimeType = null;
        // "jpg" is mapped to "image/jpeg"; other extensions are used as given, so "png" becomes
        // "image/png".
        if ("unknown".equals(fileExt) || "jpg".equals(fileExt)) {
            mimeType = "image/jpeg";
        } else {
            mimeType = "image/" + fileExt;
        }
        ContentValues contentValues = new ContentValues();
        //title
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,
                fileInfo != null ? fileInfo.fileName : MediaFileUtils.getFileName(srcPath));
        //description
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, desc);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        //通过ImageFileInfo获取图片的宽和高
        ImageFileInfo imageInfo = ImageFileInfo.fromFile(srcPath);
        // Width and height come from reading the image file itself, not from the destination.
        contentValues.put(MediaStore.Images.ImageColumns.WIDTH, imageInfo.getWidth());
        contentValues.put(MediaStore.Images.ImageColumns.HEIGHT, imageInfo.getHeight());
        ContentResolver contentResolver = context.getContentResolver();
        // From Q the row is created first under DCIM/<package name>, and then the source bytes are
        // streamed into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM
                    + File.separator + context.getPackageName());
            Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            try (OutputStream os = contentResolver.openOutputStream(insert)) {
                if (os != null) {
                    try (FileInputStream fileInputStream = new FileInputStream(srcPath)) {
                        FileUtils.copy(fileInputStream, os);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // the row holds no bytes: it goes, and the caller gets the failure
                contentResolver.delete(insert, null, null);
                throw e;
            }
        } else {
            //insert to DCIM
            if (!new File(destPath).exists()) {
                //copy file of photo path
                MediaFileUtils.copyFile(srcPath, destPath);
            }
            //insert
            contentValues.put(MediaStore.Images.Media.DATA, destPath);
            // Below Q the row points at destPath through the DATA column, and the scan broadcast
            // asks the media scanner to index it. The file is copied only when destPath does not
            // exist yet.
            Uri url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(url);
            context.sendBroadcast(intent);
        }
    }

    @SneakyThrows
    public static void insertVideoToMediaStore(Context context, String srcPath, String destPath, String desc) {
        // Same flow as insertImageToMediaStore, except that type, size and duration come from the
        // retriever-based getters.
        ContentValues contentValues = new ContentValues();
        //title
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, MediaFileUtils.getFileName(srcPath));
        //description
        contentValues.put(MediaStore.Video.VideoColumns.DESCRIPTION, desc);
        // getMimeType, getVideoSize and getDuration each open their own retriever on the source
        // file, so an unreadable file gives an empty type, 0 x 0 and 0 ms.
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, MediaUtils.getMimeType(srcPath));
        Size videoSize = getVideoSize(srcPath);
        contentValues.put(MediaStore.Video.VideoColumns.WIDTH, videoSize.getWidth());
        contentValues.put(MediaStore.Video.VideoColumns.HEIGHT, videoSize.getHeight());
        contentValues.put(MediaStore.Video.VideoColumns.DURATION, MediaUtils.getDuration(srcPath));

        ContentResolver contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10以上保存在共有目录
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM
                    + File.separator + context.getPackageName());
            Uri insert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            // The row must exist before openOutputStream can return a stream to write into.
            try (OutputStream os = contentResolver.openOutputStream(insert)) {
                if (os != null) {
                    try (FileInputStream fileInputStream = new FileInputStream(srcPath)) {
                        FileUtils.copy(fileInputStream, os);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // the row holds no bytes: it goes, and the caller gets the failure
                contentResolver.delete(insert, null, null);
                throw e;
            }
        } else {
            //insert to DCIM
            if (!MediaFileUtils.isFileExists(destPath)) {
                //copy file of video path
                MediaFileUtils.copyFile(srcPath, destPath);
            }

            // Below Q the row points at the copied file under the save folder.
            contentValues.put(MediaStore.Video.Media.DATA, destPath);
            Uri url = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(url);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 根据视频文件路径加入到多媒体数据库中去
     *
     * @param context       上下文
     * @param albumName     相册名称
     * @param videoPath     视频文件路径
     * @param desc          描述信息
     */
    public static String insertVideo(Context context, String albumName, String videoPath, String desc) {
        // Builds the path savePath/fileName.mp4, registers the video, and returns that path.
        Log.d(TAG, "insertVideo2DCIM: " + videoPath);
        String savePath = MediaUtils.getSavePath(albumName);
        MediaFileUtils.createDir(savePath);
        MediaFileUtils.MediaFileInfo mediaFileInfo = MediaFileUtils.getFileInfo(videoPath);
        String fileName;
        if (mediaFileInfo != null) {
            fileName = mediaFileInfo.fileName;
        } else {
            fileName = MediaFileUtils.getFileName(videoPath);
        }
        // The ".mp4" extension is appended whatever the source container is.
        String filePath = savePath + File.separator + fileName + ".mp4";
        // The source file's timestamp is set to the current time before the store row is created.
        FileTimestamp.applyTimestamp(videoPath, System.currentTimeMillis());
        MediaUtils.insertVideoToMediaStore(context, videoPath, filePath, desc);
        return filePath;
    }

    /**
     * 判断所给路径文件是否是图片类型
     *
     * @param path 文件路径
     * @return {@code true} yes<br>{@code false} no
     */
    public static boolean isImage(String path) {
        // MediaMetadataRetriever cannot open still images, so the MIME comes from the image header.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        // An undecodable file leaves outMimeType null, which isEmpty treats as not an image; a PNG
        // gives "image/png", which passes.
        return !TextUtils.isEmpty(mime) && mime.contains("image");
    }

    /**
     * 判断所给路径文件是否是视频类型
     *
     * @param path 文件路径
     * @return {@code true} yes<br>{@code false} no
     */
    public static boolean isVideo(String path) {
        // A MIME type such as "video/mp4" passes; an empty, null or audio type fails.
        String mime = getMimeType(path);
        Log.e(TAG, "isVideo: " + mime );
        return !TextUtils.isEmpty(mime) && mime.contains("video");
    }
}
