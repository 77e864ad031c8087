/*
 * Reads two facts about an image file without loading its pixels. getFileExt compares the first
 * twelve bytes with known signatures, and fromFile asks BitmapFactory for the bounds only. An
 * instance carries just the width and height that fromFile found.
 */
package com.example.media_util.utils;

import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Facts of an image file: its format, read from the file's leading bytes, and its pixel size, read from its
 * header without decoding the pixels.
 */
public final class ImageFileInfo {
    private final int width;
    private final int height;

    private ImageFileInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** "jpg", "png", "gif", "webp" or "bmp" by the file's signature, else "unknown". */
    public static String getFileExt(String path) {
        // Twelve bytes cover the longest check, whose second marker ends at the twelfth byte.
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            // readNBytes stops early on a short file, so read may be below 12, and 0 for an empty
            // file.
            read = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return "unknown";
        }
        // ISO-8859-1 maps each byte to exactly one char, so the string prefixes below compare raw
        // bytes.
        String ascii = new String(head, 0, read, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpg";
        } else if (ascii.startsWith("\u0089PNG")) {
            return "png";
        } else if (ascii.startsWith("GIF8")) {
            return "gif";
        } else if (read == 12 && ascii.startsWith("RIFF") && ascii.endsWith("WEBP")) {
            return "webp";
        } else if (ascii.startsWith("BM")) {
            return "bmp";
        }
        return "unknown";
    }

    /** The size from the image header; 0x0 when the file is no image. */
    public static ImageFileInfo fromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in the out fields when it cannot read a header, and max turns
        // that into 0.
        return new ImageFileInfo(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
