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
public class FileUtils2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) {
        return new File(tmp.getRoot(), name).getAbsolutePath();
    }

    @Test
    public void writeAppendsOnlyWhenIncrementalAndReadsBack() {
        String file = path("d/e/text.txt");
        assertTrue(FileUtils2.writeStringToFile(file, "HELLO WORLD", false));
        assertTrue(FileUtils2.writeStringToFile(file, "abc", true));
        assertEquals("HELLO WORLDabc", FileUtils2.readFileToString(file));
        assertTrue(FileUtils2.writeStringToFile(file, "x", false));
        assertEquals("x", FileUtils2.readFileToString(file));
        assertEquals("", FileUtils2.readFileToString(path("missing")));
        assertEquals(1, FileUtils2.readFileToByteBuffer(file).remaining());
    }

    @Test
    public void forcedCreationLeavesAnEmptyFile() {
        String file = path("p/f.txt");
        FileUtils2.writeStringToFile(file, "old", false);
        assertEquals(file, FileUtils2.createFileWithPermissions(file, true, true, true));
        assertTrue(new File(file).exists());
        assertEquals(0, new File(file).length());
        FileUtils2.writeStringToFile(file, "old", false);
        assertEquals(file, app.files.FileUtils2.prepareFile(file, true, true, true));
        assertTrue(new File(file).exists());
        assertEquals(0, new File(file).length());
    }

    @Test
    public void copyRenameAppendAndPrepend() {
        String a = path("a.txt");
        String b = path("sub/b.txt");
        FileUtils2.writeStringToFile(a, "one", false);
        assertFalse(FileUtils2.copyFile(a, a));
        assertTrue(FileUtils2.copyFile(a, b));
        assertFalse(FileUtils2.copyFileChecked(a, b, false));
        assertTrue(FileUtils2.appendFile(a, b));
        assertEquals("oneone", FileUtils2.readFileToString(b));

        assertTrue(FileUtils2.prependBytes(b, null, "xy".getBytes(), 0, 2));
        assertEquals("xyoneone", FileUtils2.readFileToString(b));
        assertFalse(new File(b + "temp").exists());

        assertFalse(FileUtils2.renameFile(a, b, false));
        assertTrue(FileUtils2.renameFile(a, b, true));
        assertEquals("one", FileUtils2.readFileToString(b));
        assertFalse(new File(a).exists());
        assertTrue(FileUtils2.renameFileInParent(b, "c.txt", false));
        assertTrue(new File(path("sub/c.txt")).exists());
    }

    @Test
    public void fileInfoSplitsAtTheLastDot() {
        String file = path("my.photo.jpg");
        FileUtils2.writeStringToFile(file, "12345", false);
        FileUtils2.FileInfo info = FileUtils2.getFileInfo(file);
        assertEquals("my.photo", info.name);
        assertEquals("jpg", info.extension);
        assertEquals(5, info.size);
        assertEquals(tmp.getRoot().getAbsolutePath(), info.path);
        assertNull(FileUtils2.getFileInfo(path("none.jpg")));
    }

    @Test
    public void markersGoToEveryDirectory() {
        String d1 = path("m1");
        String d2 = path("m2");
        assertFalse(FileUtils2.allSuccessMarked(d1, d2));
        assertTrue(FileUtils2.markSuccess(d1, d2));
        assertTrue(FileUtils2.markSuccess(d1, d2));
        assertTrue(FileUtils2.allSuccessMarked(d1, d2));
        assertTrue(FileUtils2.createNoMediaMarker(d1, d2));
        assertTrue(FileUtils2.markDeprecated(d1, d2));
        assertTrue(new File(d2, ".nomedia").exists());
        assertTrue(new File(d2, ".deprecated").exists());
    }

    @Test
    public void sizesCountsAndDeletes() {
        String dir = path("tree");
        FileUtils2.fillFileWithUuid(dir + "/a", 100);
        FileUtils2.writeStringToFile(dir + "/n/b", "1234", false);
        FileUtils2.writeStringToFile(dir + "/keep", "12", false);
        assertEquals(108, new File(dir, "a").length());
        assertEquals(114, FileUtils2.getTotalSize(dir, null, ""));
        assertEquals(3, FileUtils2.countFiles(dir));
        assertEquals(3, FileUtils2.listAllFiles(dir).size());
        assertTrue(FileUtils2.deleteDirContentsExcept(dir, dir + "/keep") >= 112);
        assertEquals(1, FileUtils2.countFiles(dir));
        assertTrue(FileUtils2.anyEmpty(dir, path("nothing")));
        assertEquals(2, FileUtils2.deleteFilesFiltered(f -> f.getName().equals("keep"), dir));
        assertTrue(FileUtils2.allEmpty(dir));
        FileUtils2.deleteFiles(dir);
        assertFalse(new File(dir).exists());
        assertEquals(1.5, FileUtils2.bytesToMegabytes(FileUtils2.MEGABYTE * 3 / 2), 0);
    }

    @Test
    public void asyncVariantsAnswerThroughTheCallback() throws Exception {
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(8);
        FileUtils2.OperationCallback callback = (text, ok) -> results.add(new Object[]{text, ok});
        String a = path("async/a");
        String b = path("async/b");

        assertTrue(FileUtils2.writeStreamToFileAsync(new ByteArrayInputStream("data".getBytes()), a, false, callback));
        assertArrayEquals(new Object[]{a, true}, results.poll(5, TimeUnit.SECONDS));
        assertTrue(FileUtils2.copyFileAsync(a, b, false, callback));
        assertArrayEquals(new Object[]{b, true}, results.poll(5, TimeUnit.SECONDS));
        assertFalse(FileUtils2.copyFileAsync(a, b, false, callback));
        FileUtils2.readFileAsync(b, callback);
        assertArrayEquals(new Object[]{"data", true}, results.poll(5, TimeUnit.SECONDS));
        assertTrue(FileUtils2.renameFileAsync(b, a, true, callback));
        assertArrayEquals(new Object[]{a, true}, results.poll(5, TimeUnit.SECONDS));
        assertFalse(new File(b).exists());
        FileUtils2.readFileAsync(b, callback);
        assertArrayEquals(new Object[]{null, false}, results.poll(5, TimeUnit.SECONDS));
        FileUtils2.fillFileAsync(b, 10, callback);
        assertArrayEquals(new Object[]{b, true}, results.poll(5, TimeUnit.SECONDS));
        assertEquals(36, new File(b).length());

        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        assertNull(FileUtils2.readStreamToString(broken));
        FileUtils2.readStreamAsync(broken, callback);
        assertArrayEquals(new Object[]{null, false}, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void deviceIdFallsBackToAndroidIdAndBottomBarCounts() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertTrue(DeviceUtils.getDeviceInfoJson(app).contains("\"device_id\":\"a1b2\""));

        Display display = ((WindowManager) app.getSystemService(Application.WINDOW_SERVICE)).getDefaultDisplay();
        assertFalse(DeviceUtils.hasNavigationBar(app));
        Point size = new Point();
        display.getSize(size);
        Shadows.shadowOf(display).setRealHeight(size.y + DeviceUtils.getNavigationBarHeight(app));
        assertTrue(DeviceUtils.hasNavigationBar(app));
    }
}
