/*
 * Wraps an optional model name. Equality requires the exact same runtime class and an equal name,
 * so two different subclasses holding the same name are unequal. hashCode uses only the name,
 * which stays consistent with that equality. toString labels the name as firebaseModelName.
 */
package remotemodel;

import nullness.Nullable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_common.zzt;
import com.google.android.gms.internal.mlkit_common.zzu;

public abstract class RemoteModelSource {
   @Nullable
   private final String modelName;

   @Override
   public boolean equals(@Nullable Object other) {
      if (other == this) {
         return true;
      } else if (other != null && other.getClass().equals(this.getClass())) {
         RemoteModelSource that = (RemoteModelSource)other;
         return Objects.equal(this.modelName, that.modelName);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(this.modelName);
   }

   @Override
   @RecentlyNonNull
   public String toString() {
      zzt helper = zzu.toStringHelper("RemoteModelSource");
      helper.add("firebaseModelName", this.modelName);
      return helper.toString();
   }

   @KeepForSdk
   public RemoteModelSource(@Nullable String modelName) {
      this.modelName = modelName;
   }

   @RecentlyNullable
   public final String getModelName() {
      return this.modelName;
   }
}
