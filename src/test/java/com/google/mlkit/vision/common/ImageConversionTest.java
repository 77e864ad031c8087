/*
 * Tests ImageConvertUtils turning InputImages into NV21 buffers, its buffer helpers, and
 * InputImage.fromFilePath applying EXIF orientation. Bitmap and YV12 inputs are converted and
 * compared byte for byte. A direct NV21 buffer checks when conversion copies. A JPEG tagged
 * rotate-90 checks that the loaded bitmap comes out already turned.
 */
package com.google.mlkit.vision.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.common.internal.ImageConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageConversionTest {
    private static final ImageConvertUtils convert = ImageConvertUtils.getInstance();

    /**
     * Copies up to the limit with absolute gets, leaving the buffer's position unchanged.
     */
    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.limit()];
        for (int i = 0; i < out.length; i++) {
            out[i] = buffer.get(i);
        }
        return out;
    }

    @Test
    public void bitmapAndYv12BecomeNv21() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(new int[] {0xFFFF0000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF}, 2, 2,
                Bitmap.Config.ARGB_8888);
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        assertEquals(InputImage.IMAGE_FORMAT_BITMAP, image.getFormat());
        // The four Y bytes come first, with white giving 235 rather than 255. The single VU pair,
        // 240 then 90, is the red pixel's own chroma, so the 2x2 block takes its chroma from the
        // top-left pixel instead of averaging it with the white ones.
        assertArrayEquals(new byte[] {82, (byte) 235, (byte) 235, (byte) 235, (byte) 240, 90},
                bytes(convert.convertToNv21Buffer(image, true)));

        // A 4x2 YV12 frame: eight Y bytes, then the V plane (20, 21), then the U plane (30, 31).
        byte[] yv12 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 21, 30, 31};
        InputImage yv12Image = InputImage.fromByteArray(yv12, 4, 2, 0, InputImage.IMAGE_FORMAT_YV12);
        // NV21 keeps Y as is and interleaves V before U: 20, 30, 21, 31.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 20, 30, 21, 31},
                bytes(convert.convertToNv21Buffer(yv12Image, true)));
        // YUV_420_888 cannot be built from a single byte array.
        assertThrows(IllegalArgumentException.class,
                () -> InputImage.fromByteArray(yv12, 4, 2, 0, InputImage.IMAGE_FORMAT_YUV_420_888));
    }

    @Test
    public void nv21BuffersAreCopiedOnlyWhenAsked() throws Exception {
        ByteBuffer direct = ByteBuffer.allocateDirect(6);
        direct.put(new byte[] {1, 2, 3, 4, 5, 6});
        InputImage image = InputImage.fromByteBuffer(direct, 2, 2, 90, InputImage.IMAGE_FORMAT_NV21);
        // put left the position at 6, and the image factory leaves it at 0.
        assertEquals(0, direct.position());
        // Without copy the NV21 input buffer itself is returned; with copy the bytes land in a
        // separate heap array.
        assertSame(direct, convert.convertToNv21Buffer(image, false));
        ByteBuffer copy = convert.convertToNv21Buffer(image, true);
        assertNotSame(direct, copy);
        assertTrue(copy.hasArray());
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, copy.array());

        direct.position(4);
        // The duplicate stays direct and keeps the current position of 4, while the source's
        // position also stays at 4.
        ByteBuffer duplicate = convert.duplicateBuffer(direct);
        assertTrue(duplicate.isDirect());
        assertEquals(4, duplicate.position());
        assertEquals(4, direct.position());
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, bytes(duplicate));
        // Returns all six bytes even though the position is 4.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, convert.bufferToByteArray(direct));
    }

    @Test
    public void fileImageIsTurnedByItsExifOrientation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "rotated.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Tags the 40x20 JPEG as needing a 90-degree turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The default (legacy) graphics decode only the size, which the test gives as the file's.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), 40, 20);
        InputImage image = InputImage.fromFilePath(context, Uri.fromFile(file));
        assertEquals(InputImage.IMAGE_FORMAT_BITMAP, image.getFormat());
        // The turn is applied to the bitmap itself, so rotation degrees read 0 and the size is
        // swapped to 20 wide by 40 high.
        assertEquals(0, image.getRotationDegrees());
        assertEquals(20, image.getWidth());
        assertEquals(40, image.getHeight());
    }
}
