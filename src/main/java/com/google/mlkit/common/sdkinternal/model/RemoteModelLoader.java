package com.google.mlkit.common.sdkinternal.model;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.MlKitException;
import mlkit.common.RemoteModelInfo;
import remotemodel.RemoteModel;

/**
 * Common interface for objects used to load a remote model.
 */
@KeepForSdk
public interface RemoteModelLoader {
  /**
   * Attempts to load the provided {@link RemoteModel}.
   *
   * @param remoteModel the model that should be loaded
   * @return the {@link RemoteModelInfo} information for the model if successful; null otherwise
   */
  @KeepForSdk
  @RecentlyNullable
  RemoteModelInfo getRemoteModelInfo(@RecentlyNonNull RemoteModel remoteModel) throws MlKitException;
}
