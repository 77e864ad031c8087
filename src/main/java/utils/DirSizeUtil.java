/*
 * Measures, empties and trims directories given by path. trimToSize collects every regular file in
 * the tree, adds up their lengths, and deletes the oldest by modification time until the sum fits
 * the limit. Directories are never removed by trimming.
 */
package utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.device.FileUtils;

/** Size rules for the cache directories that the platform_profile channel manages. */
public class DirSizeUtil {
    public static long getSize(String path) {
        return FileUtils.getSize(new File(path));
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /** Deletes everything the directory holds; with deleteSelf, the directory itself too. */
    public static void deleteDir(boolean deleteSelf, String path) {
        File dir = new File(path);
        if (deleteSelf) {
            FileUtils.deleteFileTree(dir);
            return;
        }
        // listFiles returns null for a missing or unreadable directory, and then nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFileTree(child);
            }
        }
    }

    /** Deletes the files under the directory, least recently modified first, until they add up to size or less. */
    public static void trimToSize(String path, long size) {
        List<File> files = new ArrayList<>();
        collectFiles(new File(path), files);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            // Example: files of 30, 50 and 40 bytes, oldest first, with a size of 60. The total is
            // 120; deleting the 30 leaves 90, deleting the 50 leaves 40, and the newest file
            // stays.
            if (total <= size) {
                break;
            }
            long length = file.length();
            // A file that cannot be deleted is skipped and its length stays in the total, so the
            // loop can end with the total still above size.
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private static void collectFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }
}
