/*
 * Checks app.device.FileUtils, one app.files.FileUtils call and two DeviceUtils checks against
 * real files in a temporary folder under Robolectric. Most tests chain operations on the same
 * paths, so each assertion depends on the state the earlier steps left. The rule gives every test
 * a fresh folder, so tests never see each other's files.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves a name, which may include subdirectories, under the temporary root; nothing is
     * created.
     */
    private String path(String name) {
        return new File(tmp.getRoot(), name).getAbsolutePath();
    }

    @Test
    public void writeAppendsOnlyWhenIncrementalAndReadsBack() {
        // The parent directories d/e do not exist yet, so the first write has to create them.
        String file = path("d/e/text.txt");
        assertTrue(FileUtils.writeStringToFile(file, "HELLO WORLD", false));
        assertTrue(FileUtils.writeStringToFile(file, "abc", true));
        assertEquals("HELLO WORLDabc", FileUtils.readFileToString(file));
        assertTrue(FileUtils.writeStringToFile(file, "x", false));
        assertEquals("x", FileUtils.readFileToString(file));
        assertEquals("", FileUtils.readFileToString(path("missing")));
        // After the last overwrite the file holds the single byte x, hence one byte remaining.
        assertEquals(1, FileUtils.readFileToByteBuffer(file).remaining());
    }

    @Test
    public void forcedCreationLeavesAnEmptyFile() {
        String file = path("p/f.txt");
        FileUtils.writeStringToFile(file, "old", false);
        // The file gets content first, so the zero length below proves that forced creation
        // emptied an existing file.
        assertEquals(file, FileUtils.createFileWithPermissions(file, true, true, true));
        assertTrue(new File(file).exists());
        assertEquals(0, new File(file).length());
        FileUtils.writeStringToFile(file, "old", false);
        // The content is rewritten first, so this check of prepareFile does not rely on the first
        // half.
        assertEquals(file, app.files.FileUtils.prepareFile(file, true, true, true));
        assertTrue(new File(file).exists());
        assertEquals(0, new File(file).length());
    }

    @Test
    public void copyRenameAppendAndPrepend() {
        String a = path("a.txt");
        String b = path("sub/b.txt");
        FileUtils.writeStringToFile(a, "one", false);
        assertFalse(FileUtils.copyFile(a, a));
        assertTrue(FileUtils.copyFile(a, b));
        // b exists from the copy above, and with false as the last argument this call returns
        // false.
        assertFalse(FileUtils.copyFileChecked(a, b, false));
        assertTrue(FileUtils.appendFile(a, b));
        assertEquals("oneone", FileUtils.readFileToString(b));

        assertTrue(FileUtils.prependBytes(b, null, "xy".getBytes(), 0, 2));
        assertEquals("xyoneone", FileUtils.readFileToString(b));
        // Makes sure no file named b plus temp is left behind after prepending.
        assertFalse(new File(b + "temp").exists());

        // b exists, so the rename without overwrite fails. With overwrite, b takes a's content,
        // one, and a is gone.
        assertFalse(FileUtils.renameFile(a, b, false));
        assertTrue(FileUtils.renameFile(a, b, true));
        assertEquals("one", FileUtils.readFileToString(b));
        assertFalse(new File(a).exists());
        assertTrue(FileUtils.renameFileInParent(b, "c.txt", false));
        assertTrue(new File(path("sub/c.txt")).exists());
    }

    @Test
    public void fileInfoSplitsAtTheLastDot() {
        // The two dots show that only the last one separates the extension.
        String file = path("my.photo.jpg");
        FileUtils.writeStringToFile(file, "12345", false);
        FileUtils.FileInfo info = FileUtils.getFileInfo(file);
        assertEquals("my.photo", info.name);
        assertEquals("jpg", info.extension);
        assertEquals(5, info.size);
        assertEquals(tmp.getRoot().getAbsolutePath(), info.path);
        assertNull(FileUtils.getFileInfo(path("none.jpg")));
    }

    @Test
    public void markersGoToEveryDirectory() {
        String d1 = path("m1");
        String d2 = path("m2");
        // Neither directory exists yet, so nothing counts as marked. markSuccess then succeeds on
        // both, and again when repeated.
        assertFalse(FileUtils.allSuccessMarked(d1, d2));
        assertTrue(FileUtils.markSuccess(d1, d2));
        assertTrue(FileUtils.markSuccess(d1, d2));
        assertTrue(FileUtils.allSuccessMarked(d1, d2));
        assertTrue(FileUtils.createNoMediaMarker(d1, d2));
        assertTrue(FileUtils.markDeprecated(d1, d2));
        // Checking d2 shows the markers reach every directory passed, not only the first.
        assertTrue(new File(d2, ".nomedia").exists());
        assertTrue(new File(d2, ".deprecated").exists());
    }

    @Test
    public void sizesCountsAndDeletes() {
        String dir = path("tree");
        FileUtils.fillFileWithUuid(dir + "/a", 100);
        FileUtils.writeStringToFile(dir + "/n/b", "1234", false);
        FileUtils.writeStringToFile(dir + "/keep", "12", false);
        // The expected lengths here and in the async test, 108 for 100 and 36 for 10, are each the
        // smallest multiple of 36 not below the requested size.
        assertEquals(108, new File(dir, "a").length());
        // 114 is 108 + 4 + 2, covering all three files, including the one in subdirectory n.
        assertEquals(114, FileUtils.getTotalSize(dir, null, ""));
        assertEquals(3, FileUtils.countFiles(dir));
        assertEquals(3, FileUtils.listAllFiles(dir).size());
        // At least 108 + 4 = 112 bytes go, everything except keep, and countFiles then confirms
        // keep is the only file left.
        assertTrue(FileUtils.deleteDirContentsExcept(dir, dir + "/keep") >= 112);
        assertEquals(1, FileUtils.countFiles(dir));
        // dir still holds keep, so the true has to come from the path that was never created.
        assertTrue(FileUtils.anyEmpty(dir, path("nothing")));
        assertEquals(2, FileUtils.deleteFilesFiltered(f -> f.getName().equals("keep"), dir));
        assertTrue(FileUtils.allEmpty(dir));
        FileUtils.deleteFiles(dir);
        assertFalse(new File(dir).exists());
        assertEquals(1.5, FileUtils.bytesToMegabytes(FileUtils.MEGABYTE * 3 / 2), 0);
    }

    @Test
    public void asyncVariantsAnswerThroughTheCallback() throws Exception {
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(8);
        // Each callback pushes its text and flag. Every answer is taken before the next call, so
        // each poll gets the latest call's answer.
        FileUtils.OperationCallback callback = (text, ok) -> results.add(new Object[]{text, ok});
        String a = path("async/a");
        String b = path("async/b");

        assertTrue(FileUtils.writeStreamToFileAsync(new ByteArrayInputStream("data".getBytes()), a, false, callback));
        // poll waits at most 5 seconds and returns null on timeout, so a missing callback fails
        // the assertion instead of hanging the test.
        assertArrayEquals(new Object[]{a, true}, results.poll(5, TimeUnit.SECONDS));
        assertTrue(FileUtils.copyFileAsync(a, b, false, callback));
        assertArrayEquals(new Object[]{b, true}, results.poll(5, TimeUnit.SECONDS));
        // The copy is refused at once because b exists. The next poll receives the read's answer,
        // which shows the refusal queued no callback.
        assertFalse(FileUtils.copyFileAsync(a, b, false, callback));
        FileUtils.readFileAsync(b, callback);
        assertArrayEquals(new Object[]{"data", true}, results.poll(5, TimeUnit.SECONDS));
        assertTrue(FileUtils.renameFileAsync(b, a, true, callback));
        assertArrayEquals(new Object[]{a, true}, results.poll(5, TimeUnit.SECONDS));
        assertFalse(new File(b).exists());
        FileUtils.readFileAsync(b, callback);
        assertArrayEquals(new Object[]{null, false}, results.poll(5, TimeUnit.SECONDS));
        FileUtils.fillFileAsync(b, 10, callback);
        assertArrayEquals(new Object[]{b, true}, results.poll(5, TimeUnit.SECONDS));
        assertEquals(36, new File(b).length());

        // Every read of this stream throws, so an IOException should give null from the sync
        // reader and (null, false) from the async one.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        assertNull(FileUtils.readStreamToString(broken));
        FileUtils.readStreamAsync(broken, callback);
        assertArrayEquals(new Object[]{null, false}, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void deviceIdFallsBackToAndroidIdAndBottomBarCounts() {
        Application app = RuntimeEnvironment.getApplication();
        // The ANDROID_ID written here has to come back as device_id in the JSON.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertTrue(DeviceUtils.getDeviceInfoJson(app).contains("\"device_id\":\"a1b2\""));

        Display display = ((WindowManager) app.getSystemService(Application.WINDOW_SERVICE)).getDefaultDisplay();
        assertFalse(DeviceUtils.hasNavigationBar(app));
        Point size = new Point();
        display.getSize(size);
        // Raising the real height above the visible size by exactly the navigation bar height is
        // what makes hasNavigationBar report true.
        Shadows.shadowOf(display).setRealHeight(size.y + DeviceUtils.getNavigationBarHeight(app));
        assertTrue(DeviceUtils.hasNavigationBar(app));
    }
}
