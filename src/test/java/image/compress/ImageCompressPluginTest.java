/*
 * Calls the image compression plugin over its channel with positional argument lists. Every test
 * starts from a 400x200 JPEG that setUp writes with an EXIF rotate-90 orientation and a make tag.
 * The tests check byte output that is scaled, turned upright and keeps its EXIF, and file output
 * in another format. They also check the null answers for a missing source or an unsupported
 * format code.
 */
package image.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import com.prirenor.app.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressPluginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FlutterEngine engine;
    private String source;

    @Before
    public void setUp() throws Exception {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // Writes a solid-colour JPEG, then adds EXIF in place with saveAttributes, so the pixels
        // stay 400x200 while the tag says they must be turned.
        File file = tmp.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();
        source = file.getPath();
    }

    private Dart.Reply call(String method, Object... args) {
        // Sends the arguments as one list in the order given by each test's comment.
        return Dart.call(engine, "flutter_image_compress", method, Arrays.asList(args), 20000);
    }

    /**
     * Decodes only the header, which fills outWidth and outHeight without allocating pixels.
     */
    private static BitmapFactory.Options bounds(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }

    @Test
    public void compressToBytesShrinksTurnsUprightAndKeepsExif() throws Exception {
        // [path, minWidth, minHeight, quality, rotate, autoRotate, format, keepExif, inSampleSize, retries]
        Dart.Reply reply = call("compressWithFile", source, 50, 100, 80, 0, true, 0, true, 1, 0);
        // The call turns the pixels upright by EXIF and fits them to 50x100.
        assertEquals("success", reply.kind);
        byte[] bytes = (byte[]) reply.value;
        BitmapFactory.Options options = bounds(bytes);
        // EXIF 90 turns the 400x200 image upright to 200x400; the bounds 50x100 (upright) shrink it to a quarter.
        assertEquals(50, options.outWidth);
        assertEquals(100, options.outHeight);
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
        assertEquals("Maker", exif.getAttribute(ExifInterface.TAG_MAKE));
        // The rotation is baked into the pixels and the orientation is reset, so a viewer will not
        // turn the image a second time.
        assertEquals(0, exif.getRotationDegrees());
    }

    @Test
    public void compressToFileWritesTheTargetInTheFormat() throws Exception {
        String target = tmp.getRoot() + "/out.png";
        // [path, minWidth, minHeight, quality, targetPath, rotate, autoRotate, format, keepExif, inSampleSize, retries]
        Dart.Reply reply = call("compressWithFileAndGetFile", source, 1000, 1000, 90, target, 90, false, 1, false, 1, 0);
        assertEquals("success", reply.kind);
        assertEquals(target, reply.value);
        byte[] bytes = Files.readAllBytes(new File(target).toPath());
        // 0x89 is the first byte of the PNG signature.
        assertEquals((byte) 0x89, bytes[0]);
        BitmapFactory.Options options = bounds(bytes);
        assertEquals(200, options.outWidth);
        assertEquals(400, options.outHeight);
    }

    @Test
    public void missingSourceWithAutoRotateAnswersNull() {
        String none = tmp.getRoot() + "/none.jpg";
        // A missing file still answers success with a null value, for byte output and file output
        // alike.
        Dart.Reply reply = call("compressWithFile", none, 100, 100, 80, 0, true, 0, true, 1, 0);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        reply = call("compressWithFileAndGetFile", none, 100, 100, 80, tmp.getRoot() + "/o.jpg", 0, true, 0, true, 1, 0);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
    }

    @Test
    public void unsupportedFormatAnswersNull() {
        // Format 2 answers null as a success reply rather than as an error.
        Dart.Reply reply = call("compressWithFile", source, 100, 100, 80, 0, false, 2, false, 1, 0);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
    }
}
