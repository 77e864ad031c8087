// Stand-in for ML Kit's per-model-class model manager interface, the one RemoteModelManager dispatches to.
package modelmanager;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.util.Set;

import remotemodel.RemoteModel;

public interface ModelManager<T extends RemoteModel> {
    Task<Void> deleteDownloadedModel(T model);

    Task<Void> downloadModel(T model, DownloadConditions conditions);

    Task<Set<T>> getDownloadedModels();

    Task<Boolean> isModelDownloaded(T model);
}
