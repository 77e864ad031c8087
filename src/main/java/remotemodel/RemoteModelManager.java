/*
 * Sends model operations to the ModelManager registered for each RemoteModel subclass. The
 * constructor indexes each registration's provider by model class. Every call then looks up the
 * provider by the model's exact runtime class and asks it for a manager, so a subclass of a
 * registered class is not matched. getInstance obtains the shared instance from MlKitContext. For
 * an unregistered class, downloadModel returns a failed Task, while the other operations throw
 * from checkNotNull.
 */
package remotemodel;

import nullness.NonNull;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mlkit.common.MlKitContext;

import inject.Provider;

import modelmanager.ModelManager;

public class RemoteModelManager {
   /**
    * If two registrations name the same class, the one iterated later in the set replaces the
    * earlier one.
    */
   private final Map<Class<? extends RemoteModel>, Provider<? extends ModelManager<? extends RemoteModel>>> modelManagers = new HashMap<>();

   @KeepForSdk
   public RemoteModelManager(@RecentlyNonNull Set<Registration> registrations) {
      for (Registration registration : registrations) {
         this.modelManagers.put(registration.getModelClass(), registration.getManagerProvider());
      }
   }

   @NonNull
   public static synchronized RemoteModelManager getInstance() {
      return MlKitContext.getInstance().get(RemoteModelManager.class);
   }

   /**
    * Calls the provider on every lookup. The cast to ModelManager<RemoteModel> is unchecked and
    * relies on registrations pairing each class with a manager of that class.
    */
   private final ModelManager<RemoteModel> getModelManager(Class<? extends RemoteModel> modelClass) {
      return (ModelManager<RemoteModel>)Preconditions.checkNotNull(this.modelManagers.get(modelClass)).get();
   }

   @NonNull
   public Task<Void> deleteDownloadedModel(@RecentlyNonNull RemoteModel model) {
      Preconditions.checkNotNull(model, "RemoteModel cannot be null");
      // An unregistered model class makes checkNotNull throw here instead of returning a failed
      // Task.
      return this.getModelManager(model.getClass()).deleteDownloadedModel(model);
   }

   @NonNull
   public Task<Void> downloadModel(@RecentlyNonNull RemoteModel model, @RecentlyNonNull DownloadConditions conditions) {
      Preconditions.checkNotNull(model, "RemoteModel cannot be null");
      Preconditions.checkNotNull(conditions, "DownloadConditions cannot be null");
      // This is the only operation that checks registration first and reports a missing manager
      // through the returned Task.
      if (this.modelManagers.containsKey(model.getClass())) {
         return this.getModelManager(model.getClass()).downloadModel(model, conditions);
      } else {
         String simpleName = model.getClass().getSimpleName();
         // The two fixed pieces of text are 15 and 55 characters long, so 70 plus the simple name
         // gives the exact final length.
         StringBuilder builder = new StringBuilder(70 + simpleName.length());
         builder.append("Feature model '").append(simpleName);
         builder.append("' doesn't have a corresponding modelmanager registered.");
         String message = builder.toString();
         // The message and the error code 13 go into the MlKitException carried by the
         // already-failed Task.
         return Tasks.forException(new MlKitException(message, 13));
      }
   }

   @NonNull
   public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(@RecentlyNonNull Class<T> modelClass) {
      // The lookup is keyed by the class argument rather than by a model instance, so the result
      // lists every downloaded model of that one class.
      return ((ModelManager<T>)Preconditions.checkNotNull(this.modelManagers.get(modelClass)).get()).getDownloadedModels();
   }

   @NonNull
   public Task<Boolean> isModelDownloaded(@RecentlyNonNull RemoteModel model) {
      Preconditions.checkNotNull(model, "RemoteModel cannot be null");
      return this.getModelManager(model.getClass()).isModelDownloaded(model);
   }

   @KeepForSdk
   public static class Registration {
      private final Class<? extends RemoteModel> modelClass;
      private final Provider<? extends ModelManager<? extends RemoteModel>> managerProvider;

      @KeepForSdk
      public <RemoteT extends RemoteModel> Registration(@RecentlyNonNull Class<RemoteT> modelClass, @RecentlyNonNull Provider<? extends ModelManager<RemoteT>> managerProvider) {
         this.modelClass = modelClass;
         this.managerProvider = managerProvider;
      }

      public final Class<? extends RemoteModel> getModelClass() {
         return this.modelClass;
      }

      public final Provider<? extends ModelManager<? extends RemoteModel>> getManagerProvider() {
         return this.managerProvider;
      }
   }
}
