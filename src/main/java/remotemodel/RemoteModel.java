/*
 * Identifies a model either by a cloud model name or by a BaseModel constant, never both, together
 * with its ModelType. Names for base models are looked up in two static EnumMaps that the static
 * initializer creates empty, so lookups yield null for any constant without an entry. Equality,
 * hashing and toString use the cloud name, base model and type; the unique name is set separately
 * through setUniqueName and stays null until then.
 */
package remotemodel;

import nullness.Nullable;

import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzt;
import com.google.android.gms.internal.mlkit_common.zzu;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import java.util.EnumMap;
import java.util.Map;

public abstract class RemoteModel {
   @RecentlyNonNull
   @VisibleForTesting
   public static final Map<BaseModel, String> baseModelNames;
   private static final Map<BaseModel, String> modelNameByBaseModel;
   @Nullable
   private final String cloudModelName;
   @Nullable
   private final BaseModel baseModel;
   private final ModelType modelType;
   private String uniqueName;

   /**
    * TextUtils.isEmpty treats null and an empty string alike. With name "m" and a null base model
    * the check compares false with false and passes. If both are given it compares false with true
    * and fails. A null name with a null base model compares true with false and fails too.
    */
   @KeepForSdk
   public RemoteModel(@Nullable String cloudModelName, @Nullable BaseModel baseModel, @RecentlyNonNull ModelType modelType) {
      // Exactly one of the cloud model name and the base model must be given.
      Preconditions.checkArgument(TextUtils.isEmpty(cloudModelName) == (baseModel != null), "One of cloud model name and base model cannot be empty");
      this.cloudModelName = cloudModelName;
      this.baseModel = baseModel;
      this.modelType = modelType;
   }

   @KeepForSdk
   public boolean matchesBaseModelName(@RecentlyNonNull String name) {
      BaseModel model = this.baseModel;
      // A cloud-named model always gives false here. A base model with no map entry also gives
      // false, because equals against null is false.
      return model == null ? false : name.equals(modelNameByBaseModel.get(model));
   }

   @RecentlyNonNull
   @KeepForSdk
   public String getModelName() {
      // A cloud name takes precedence. For a base model the result is the baseModelNames entry,
      // which is null when the enum constant has no entry.
      return this.cloudModelName != null ? this.cloudModelName : baseModelNames.get(this.baseModel);
   }

   @RecentlyNonNull
   @KeepForSdk
   public String getBaseModelName() {
      if (this.cloudModelName != null) {
         return this.cloudModelName;
      } else {
         // String.valueOf turns a missing entry into the text "null", so the result is never the
         // bare prefix unless the stored name is empty. An entry "X" gives "COM.GOOGLE.BASE_X".
         String name = String.valueOf(baseModelNames.get(this.baseModel));
         return name.length() != 0 ? "COM.GOOGLE.BASE_".concat(name) : new String("COM.GOOGLE.BASE_");
      }
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof RemoteModel)) {
         return false;
      } else {
         RemoteModel that = (RemoteModel)other;
         // The unique name is left out here and in hashCode, so two models that differ only in
         // unique name are equal and hash alike.
         return Objects.equal(this.cloudModelName, that.cloudModelName) && Objects.equal(this.baseModel, that.baseModel) && Objects.equal(this.modelType, that.modelType);
      }
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(this.cloudModelName, this.baseModel, this.modelType);
   }

   @Override
   @RecentlyNonNull
   public String toString() {
      zzt helper = zzu.toStringHelper("RemoteModel");
      helper.add("modelName", this.cloudModelName);
      helper.add("baseModel", this.baseModel);
      helper.add("modelType", this.modelType);
      return helper.toString();
   }

   @RecentlyNonNull
   @KeepForSdk
   public String getUniqueName() {
      // Returns null until setUniqueName has been called.
      return this.uniqueName;
   }

   @RecentlyNullable
   @KeepForSdk
   public String getCloudModelName() {
      return this.cloudModelName;
   }

   @RecentlyNonNull
   @KeepForSdk
   public ModelType getModelType() {
      return this.modelType;
   }

   @KeepForSdk
   public boolean isBaseModel() {
      BaseModel model = this.baseModel;
      return model != null;
   }

   @KeepForSdk
   public void setUniqueName(@RecentlyNonNull String uniqueName) {
      this.uniqueName = uniqueName;
   }

   static {
      modelNameByBaseModel = new EnumMap<>(BaseModel.class);
      baseModelNames = new EnumMap<>(BaseModel.class);
   }
}
