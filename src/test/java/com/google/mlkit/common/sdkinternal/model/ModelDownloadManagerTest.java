/*
 * Tests ModelDownloadManager end to end against Robolectric's DownloadManager, a fake download
 * content provider and a loopback HTTP server. download enqueues a request whose URL comes from
 * the RemoteModelInfo factory in manager. finish then sets the request's status and sends the
 * completion broadcast, as the system would. On success the manager opens the finished file
 * through the fake provider, which fetches it from the server, and the model ends up in no-backup
 * storage. On failure the task fails with an MlKitException. setUp must run before manager, since
 * the URL needs the server's port.
 */
package com.google.mlkit.common.sdkinternal.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.ModelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mlkit.common.FreshMlKit;
import mlkit.common.MlKitContext;
import mlkit.common.RemoteModelInfo;
import remotemodel.RemoteModel;

@RunWith(RobolectricTestRunner.class)
public class ModelDownloadManagerTest {
    static class TestModel extends RemoteModel {
        TestModel(String name) {
            super(name, null, ModelType.CUSTOM);
        }
    }

    /**
     * Reads back the shadow request for a download id, exposing the URL it was enqueued with and
     * letting the test set its status.
     */
    static ShadowDownloadManager.ShadowRequest request(DownloadManager dm, long id) {
        return Shadow.extract(shadowOf(dm).getRequest(id));
    }

    /** Android's download provider: serves the finished download, fetched from the request's URL. */
    public static class FakeDownloads extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            DownloadManager dm = getContext().getSystemService(DownloadManager.class);
            File file = new File(getContext().getCacheDir(), "download-" + ContentUris.parseId(uri));
            try (InputStream in = new URL(request(dm, ContentUris.parseId(uri)).getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so network errors are rewrapped
                // as one.
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Context context;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        FreshMlKit.start();
        // The authority must be "downloads", where DownloadManager's content URIs point.
        Robolectric.buildContentProvider(FakeDownloads.class).create("downloads");
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port, which is read back later through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/model", exchange -> {
            // Every request to /model gets the same four bytes, with a matching Content-Length of
            // 4.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ModelDownloadManager manager(String name) {
        MlKitContext mlKit = MlKitContext.getInstance();
        ModelFileHelper files = new ModelFileHelper(mlKit);
        // Each info carries the model's own name, the server's /model URL and the fixed hash
        // "hash-1".
        return ModelDownloadManager.getInstance(mlKit, new TestModel(name), files, new ModelFileMover(mlKit, files),
                model -> new RemoteModelInfo(model.getModelName(), Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/model"), "hash-1", ModelType.CUSTOM));
    }

    /** Finishes the download with the given status, as DownloadManager does, and waits for the task. */
    private Task<Void> finish(ModelDownloadManager manager, Task<Void> task, int status) {
        long id = manager.getDownloadId();
        DownloadManager dm = context.getSystemService(DownloadManager.class);
        // The status is set first so it is already in place when the broadcast arrives.
        request(dm, id).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        long end = System.currentTimeMillis() + 5000;
        // Pumps the main looper and yields so background work can run, for up to five seconds; the
        // task is returned whether or not it completed.
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return task;
    }

    @Test
    public void downloadCompletesAndMovesTheModelToPrivateStorage() throws Exception {
        ModelDownloadManager manager = manager("face-model");
        manager.setDownloadConditions(new DownloadConditions.Builder().requireWifi().build());
        Task<Void> task = manager.download();
        // Still pending, since nothing completes until finish sends the broadcast.
        assertFalse(task.isComplete());
        // The hash comes from the factory's RemoteModelInfo.
        assertEquals("hash-1", manager.getModelHash());

        assertTrue(finish(manager, task, DownloadManager.STATUS_SUCCESSFUL).isSuccessful());
        // The final path is built from model type, model name and hash under no-backup storage.
        File stored = new File(context.getNoBackupFilesDir(), "mlkit_models/CUSTOM/face-model/hash-1");
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(stored.toPath()));
        assertTrue(manager.isModelDownloaded());
        // The download id is cleared once the finished download is handled.
        assertNull(manager.getDownloadId());
        // A second download of a model that is already in place completes at once.
        assertTrue(manager.download().isSuccessful());
    }

    @Test
    public void failedDownloadFailsTheTaskWithTheDownloadError() {
        ModelDownloadManager manager = manager("broken-model");
        manager.setDownloadConditions(new DownloadConditions.Builder().build());
        Task<Void> task = finish(manager, manager.download(), DownloadManager.STATUS_FAILED);
        MlKitException error = (MlKitException) task.getException();
        // A failed download maps to error code 13, with the reason DownloadManager reported, 0
        // here, placed in the message.
        assertEquals(13, error.getErrorCode());
        assertEquals("Model downloading failed due to error code: 0 from Android DownloadManager", error.getMessage());
    }
}
