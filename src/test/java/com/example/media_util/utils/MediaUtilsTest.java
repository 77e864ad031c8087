/*
 * Tests for MediaUtils' media facts, EXIF orientation, video thumbnails, save paths, MediaStore
 * inserts and LZW encoding. Video facts come from metadata registered with
 * ShadowMediaMetadataRetriever under each file's path, while images are real encoded files written
 * with ImageIO. MediaStore rows are read back through the content resolver and their stored bytes
 * compared with the source files.
 */
package com.example.media_util.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File video(String name) throws Exception {
        // Only the file's existence matters here; every fact the tests check comes from the
        // metadata registered for this path.
        File file = tmp.newFile(name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Sea");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ann");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        return file;
    }

    private File image(String name, String format, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        // A fresh BufferedImage is all black, which is enough for checks of format and size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    @Test
    public void mediaFactsOfAVideoAndOfAMissingFile() throws Exception {
        String path = video("clip.mp4").getPath();
        assertEquals("Sea", MediaUtils.getTitle(path));
        assertEquals("Ann", MediaUtils.getArtist(path));
        // Bitrate and duration are parsed from the registered text, "800000" to an int and "2500"
        // to a long.
        assertEquals(800000, MediaUtils.getBitrate(path));
        assertEquals(2500L, MediaUtils.getDuration(path));
        assertEquals("video/mp4", MediaUtils.getMimeType(path));
        Size size = MediaUtils.getVideoSize(path);
        assertEquals(640, size.getWidth());
        assertEquals(360, size.getHeight());
        assertTrue(MediaUtils.isVideo(path));
        assertFalse(MediaUtils.isImage(path));

        String missing = new File(tmp.getRoot(), "none.mp4").getPath();
        // A missing file gives empty or zero values instead of an exception.
        assertEquals("", MediaUtils.getTitle(missing));
        assertEquals(0L, MediaUtils.getDuration(missing));
        assertEquals(0, MediaUtils.getVideoSize(missing).getWidth());
        assertFalse(MediaUtils.isVideo(missing));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void isImageTakesJpegAndPngStills() throws Exception {
        assertTrue(MediaUtils.isImage(image("still.jpg", "jpg", 2, 2).getPath()));
        assertTrue(MediaUtils.isImage(image("still.png", "png", 2, 2).getPath()));
    }

    @Test
    public void exifOrientationGivesCodeAndOnlyRotationsAsDegrees() throws Exception {
        String path = image("photo.jpg", "jpg", 4, 4).getPath();
        ExifInterface exif = new ExifInterface(path);
        // saveAttributes writes the tag into the JPEG, so MediaUtils reads it back from disk.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, MediaUtils.getExifOrientation(path));
        // A 90-degree rotation code maps to 90 degrees.
        assertEquals(90, MediaUtils.getRealOrientation(path));

        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        exif.saveAttributes();
        assertEquals(ExifInterface.ORIENTATION_FLIP_HORIZONTAL, MediaUtils.getExifOrientation(path));
        // A flip is not a rotation, so the degrees are 0 even though the code itself is passed
        // through.
        assertEquals(0, MediaUtils.getRealOrientation(path));
        // An unreadable path gives orientation code 0.
        assertEquals(0, MediaUtils.getExifOrientation(new File(tmp.getRoot(), "none.jpg").getPath()));
    }

    @Test
    public void videoThumbnailIsWrittenAsPngOnce() throws Exception {
        String path = video("thumb.mp4").getPath();
        // The frame is registered at time 1; its 8 by 6 size is irrelevant beyond being a valid
        // bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        // The thumbs folder does not exist beforehand, so getVideoThumbnail must create it.
        String photo = new File(tmp.getRoot(), "thumbs/thumb.png").getPath();
        assertEquals(photo, MediaUtils.getVideoThumbnail(path, photo));
        assertEquals("png", ImageFileInfo.getFileExt(photo));
        long written = new File(photo).length();
        assertEquals(photo, MediaUtils.getVideoThumbnail(path, photo));
        // The second call returns the same path, and the file length stays unchanged.
        assertEquals(written, new File(photo).length());
    }

    @Test
    public void saveFolderIsUnderTheCameraFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertEquals(dcim.getPath() + "/album", MediaUtils.getSavePath("album"));
        // An empty folder name gives the DCIM folder itself with no trailing slash.
        assertEquals(dcim.getPath(), MediaUtils.getSavePath(""));
    }

    private static Cursor last(Application app, Uri table, String... columns) {
        Cursor cursor = app.getContentResolver().query(table, columns, null, null, null);
        // moveToLast fails the test when the table is empty, and the newest row is the one just
        // inserted.
        assertTrue(cursor.moveToLast());
        return cursor;
    }

    private static byte[] stored(Application app, Uri table, Cursor cursor) throws Exception {
        // Column 0 must be _ID, since the row's content URI is built from it.
        try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(table, cursor.getLong(0)))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void insertImageAndVideoIntoMediaStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        File png = image("IMG_1.png", "png", 3, 2);
        // The returned path uses the album name, while the row's RELATIVE_PATH checked below is a
        // fixed folder that does not depend on it.
        assertEquals(dcim + "/album/IMG_1.png", MediaUtils.insertImage(app, "album", png.getPath(), "a photo"));

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor image = last(app, images, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.RELATIVE_PATH);
        assertEquals("IMG_1.png", image.getString(1));
        assertEquals("image/png", image.getString(2));
        assertEquals(3, image.getInt(3));
        assertEquals(2, image.getInt(4));
        assertEquals("DCIM/com.face.aixiu", image.getString(5));
        // The stored bytes must match the source file exactly.
        assertArrayEquals(Files.readAllBytes(png.toPath()), stored(app, images, image));

        File mp4 = video("VID_1.mp4");
        assertEquals(dcim + "/album/VID_1.mp4", MediaUtils.insertVideo(app, "album", mp4.getPath(), "a clip"));
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor video = last(app, videos, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DURATION);
        assertEquals("VID_1.mp4", video.getString(1));
        assertEquals("video/mp4", video.getString(2));
        // The duration column is filled from the video's metadata, 2500 ms.
        assertEquals(2500L, video.getLong(3));
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), stored(app, videos, video));
    }

    @Test
    public void lzwEncodedPixelsDecodeBackThroughAGifReader() throws Exception {
        int width = 16;
        int height = 8;
        byte[] pixels = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Values stay in 0 to 3; for example i = 7 gives (2 + 2) % 4 = 0 and i = 8 gives (2 +
            // 3) % 4 = 1.
            pixels[i] = (byte) ((i / 3 + i % 5) % 4);
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // The test writes the image framing itself so ImageIO can read the encoder's output back;
        // the encoded data sits between the image header and the final byte that ends the stream.
        gif.write("GIF89a".getBytes());
        gif.write(new byte[]{(byte) width, 0, (byte) height, 0, (byte) 0x81, 0, 0});
        gif.write(new byte[]{0, 0, 0, 85, 85, 85, (byte) 170, (byte) 170, (byte) 170, (byte) 255, (byte) 255, (byte) 255});
        gif.write(new byte[]{0x2C, 0, 0, 0, 0, (byte) width, 0, (byte) height, 0, 0});
        new LzwEncoder(width, height, pixels, 2).encode(gif);
        gif.write(0x3B);

        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
        assertEquals(width, decoded.getWidth());
        for (int i = 0; i < pixels.length; i++) {
            // Pixel index i maps to column i % width and row i / width, so every palette index
            // must come back unchanged.
            assertEquals(pixels[i], decoded.getRaster().getSample(i % width, i / width, 0));
        }
    }
}
