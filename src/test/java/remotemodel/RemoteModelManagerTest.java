/*
 * Checks that RemoteModelManager dispatches each call to the ModelManager registered for the
 * model's class. The first test registers a recording fake for Custom and walks download, query,
 * listing and delete through it, then sends a model of an unregistered class. The second builds
 * the manager the way the app does, through a fresh MlKitContext, and finds no manager registered
 * for Custom there.
 */
package remotemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.ModelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import modelmanager.ModelManager;

import mlkit.common.FreshMlKit;

@RunWith(RobolectricTestRunner.class)
public class RemoteModelManagerTest {
    /**
     * Two Custom instances of one name must count as the same model, since every step below builds
     * a new Custom("a") and the fake's HashSet has to find it.
     */
    static class Custom extends RemoteModel {
        Custom(String name) {
            super(name, null, ModelType.CUSTOM);
        }
    }

    static class Other extends RemoteModel {
        Other() {
            super("other", null, ModelType.CUSTOM);
        }
    }

    /**
     * Records download and delete calls in order and keeps the downloaded models in a set that the
     * two query methods read back; every task it returns is already complete.
     */
    static class Manager implements ModelManager<Custom> {
        final List<String> calls = new ArrayList<>();
        final Set<Custom> downloaded = new HashSet<>();

        public Task<Void> deleteDownloadedModel(Custom model) {
            calls.add("delete " + model.getModelName());
            downloaded.remove(model);
            return Tasks.forResult(null);
        }

        public Task<Void> downloadModel(Custom model, DownloadConditions conditions) {
            calls.add("download " + model.getModelName());
            downloaded.add(model);
            return Tasks.forResult(null);
        }

        public Task<Set<Custom>> getDownloadedModels() {
            return Tasks.forResult(downloaded);
        }

        public Task<Boolean> isModelDownloaded(Custom model) {
            return Tasks.forResult(downloaded.contains(model));
        }
    }

    @Test
    public void dispatchesToTheManagerRegisteredForTheModelClass() {
        Manager manager = new Manager();
        RemoteModelManager models = new RemoteModelManager(
                Collections.singleton(new RemoteModelManager.Registration(Custom.class, () -> manager)));
        DownloadConditions conditions = new DownloadConditions.Builder().build();

        assertTrue(models.downloadModel(new Custom("a"), conditions).isSuccessful());
        assertTrue(models.isModelDownloaded(new Custom("a")).getResult());
        assertEquals(Collections.singleton(new Custom("a")), models.getDownloadedModels(Custom.class).getResult());
        models.deleteDownloadedModel(new Custom("a"));
        assertEquals(false, models.isModelDownloaded(new Custom("a")).getResult());
        // Only download and delete are recorded; the two queries leave no trace.
        assertEquals(List.of("download a", "delete a"), manager.calls);

        Task<Void> unregistered = models.downloadModel(new Other(), conditions);
        // An unregistered class makes downloadModel return a failed task carrying MlKitException
        // code 13 and a message naming the class by its simple name, while isModelDownloaded below
        // throws instead.
        assertEquals(13, ((MlKitException) unregistered.getException()).getErrorCode());
        assertEquals("Feature model 'Other' doesn't have a corresponding modelmanager registered.",
                unregistered.getException().getMessage());
        assertThrows(NullPointerException.class, () -> models.isModelDownloaded(new Other()));
    }

    @Test
    public void theAppsManagerComesFromMlKitContext() {
        // Must run first so getInstance builds from the registrations of this test's application
        // rather than those kept from an earlier test.
        FreshMlKit.start();
        RemoteModelManager models = RemoteModelManager.getInstance();
        assertSame(models, RemoteModelManager.getInstance());
        Task<Void> task = models.downloadModel(new Custom("b"), new DownloadConditions.Builder().build());
        assertEquals(13, ((MlKitException) task.getException()).getErrorCode());
    }
}
