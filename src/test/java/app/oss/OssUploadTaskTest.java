/*
 * Drives OssUploadTask end to end against a local OssServer on a free port, for a single put, a
 * resumable upload split into parts, and a missing file. upload() builds an OssClient aimed at
 * server.endpoint() and starts the task on its own thread with a 100 KiB part size. It then polls
 * the shared Dart.Reply, whose kind stays null until the task answers. Each test checks that reply
 * and then the bytes and headers the server stored.
 */
package app.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.example.ali_oss.OssClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import ossserver.OssServer;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class OssUploadTaskTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs the task on a worker thread, as an executor would, and waits on the main looper for its answer. */
    static Dart.Reply upload(OssServer server, String key, String path, boolean resumable, String checkpointDir) {
        OssClient client = new OssClient(RuntimeEnvironment.getApplication(), server.endpoint(), "id", "secret", "token");
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("owner", "tester");
        Dart.Reply reply = new Dart.Reply();
        // The arguments are bucket, key, file path, a null argument, a 100 * 1024 part size, the
        // resumable flag and checkpoint directory, tag string, content type, a count of 10, the
        // extra metadata map, the reply to fill, and false.
        new Thread(new OssUploadTask(client, "bucket", key, path, null, 100 * 1024, resumable, checkpointDir,
                "kind=test", "video/mp4", 10, extra, reply, false)).start();
        long end = System.currentTimeMillis() + 20000;
        // If the task never answers, the loop gives up after 20 seconds and returns a reply whose
        // kind is still null. The assertions then fail instead of hanging the build.
        while (reply.kind == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        return reply;
    }

    static File file(File dir, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the contents repeat for a given size. The file name
        // also carries the size, so two calls with the same size write the same file.
        new Random(size).nextBytes(data);
        File file = new File(dir, "clip-" + size + ".mp4");
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void onePutStoresTheFileWithItsTypeTagAndMetadata() throws Exception {
        try (OssServer server = new OssServer(0)) {
            File file = file(dir.getRoot(), 5000);
            Dart.Reply reply = upload(server, "a/one.mp4", file.getPath(), false, null);
            assertEquals("success", reply.kind);
            assertEquals("a/one.mp4", ((Map<?, ?>) reply.value).get("key"));
            assertArrayEquals(Files.readAllBytes(file.toPath()), server.object("bucket", "a/one.mp4"));
            Map<String, String> headers = server.objectHeaders("bucket", "a/one.mp4");
            assertEquals("video/mp4", headers.get("content-type"));
            // The tag string comes back as x-oss-tagging, and the extra entry "owner" comes back
            // as x-oss-meta-owner.
            assertEquals("kind=test", headers.get("x-oss-tagging"));
            assertEquals("tester", headers.get("x-oss-meta-owner"));
        }
    }

    @Test
    public void resumableUploadSendsPartsAndJoinsThem() throws Exception {
        try (OssServer server = new OssServer(0)) {
            // 250 KiB cut into 100 KiB parts gives 100 + 100 + 50, which is the three parts
            // asserted below.
            File file = file(dir.getRoot(), 250 * 1024);
            Dart.Reply reply = upload(server, "b/big.mp4", file.getPath(), true, dir.newFolder("checkpoints").getPath());
            assertEquals("success", reply.kind);
            assertEquals(3, server.partsReceived());
            assertArrayEquals(Files.readAllBytes(file.toPath()), server.object("bucket", "b/big.mp4"));
            assertEquals("video/mp4", server.objectHeaders("bucket", "b/big.mp4").get("content-type"));
        }
    }

    @Test
    public void missingFileAnswersAnError() throws Exception {
        try (OssServer server = new OssServer(0)) {
            // The path is never created, so the task must report FILE_NOT_FOUND before any
            // request.
            Dart.Reply reply = upload(server, "c/none.mp4", new File(dir.getRoot(), "none.mp4").getPath(), false, null);
            assertEquals("error", reply.kind);
            assertEquals("FILE_NOT_FOUND", reply.code);
        }
    }
}
