package com.google.mlkit.common.sdkinternal.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.sdkinternal.OooO0o_2;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Base class that manages the files and directory of a model.
 */
@KeepForSdk
public abstract class OooO0OO_2 {

  @RecentlyNonNull
  @KeepForSdk
  public final OooO_2 OooO00o;

  private final TaskCompletionSource<Void> OooO0O0 = new TaskCompletionSource<>();
  private final Executor OooO0Oo;
  private final Context OooO0OO;

  @KeepForSdk
  public OooO0OO_2(@RecentlyNonNull Context context, @RecentlyNonNull OooO_2 model) {
    this.OooO0OO = context;
    this.OooO00o = model;
    this.OooO0Oo = OooO0o_2.OooO0oO();
  }

  @KeepForSdk
  public static void OooO00o(@RecentlyNonNull File modelDirectory) {
    File[] oldFiles = modelDirectory.listFiles();
    // Make sure that the model directory is empty before deleting
    if (oldFiles == null || oldFiles.length == 0) {
      if (!modelDirectory.delete()) {
        Log.e("MlKitLegacyMigration", "Error deleting model directory " + modelDirectory);
      }
    }
  }

  @KeepForSdk
  public static boolean OooO0o0(@RecentlyNonNull String hash) {
    // The hash must be two Base64 parts joined by '+'
    String[] parts = hash.split("\\+", -1);
    // The -1 limit keeps trailing empty parts. A hash with two '+' signs gives three parts and
    // fails.
    if (parts.length != 2) {
      return false;
    }
    try {
      Base64Utils.decode(parts[0]);
      Base64Utils.decode(parts[1]);
      return true;
    } catch (IllegalArgumentException iae) {
      return false;
    }
  }

  @KeepForSdk
  @VisibleForTesting
  public static void OooO0oO(@RecentlyNonNull File oldLocation, @RecentlyNonNull File newLocation) {
    if (!oldLocation.exists()) {
      return;
    }
    // An existing new file is kept as it is. If both files exist, the old one is simply deleted
    // below.
    if (!newLocation.exists() && !oldLocation.renameTo(newLocation)) {
      Log.e(
          "MlKitLegacyMigration", "Error moving model file " + oldLocation + " to " + newLocation);
    }
    if (oldLocation.exists()) {
      if (!oldLocation.delete()) {
        Log.e("MlKitLegacyMigration", "Error deleting model file " + oldLocation);
      }
    }
  }

  @RecentlyNonNull
  @KeepForSdk
  @VisibleForTesting
  public File OooO0OO() {
    String modelDirName = OooO0O0();
    // getNoBackupFilesDir exists only from API 21. Older devices fall back to a private app
    // directory.
    if (Build.VERSION.SDK_INT >= 21) {
      return new File(OooO0OO.getNoBackupFilesDir(), modelDirName);
    }
    return OooO0OO.getApplicationContext().getDir(modelDirName, Context.MODE_PRIVATE);
  }

  @RecentlyNonNull
  @KeepForSdk
  public Task<Void> OooO0Oo() {
    return OooO0O0.getTask();
  }

  @KeepForSdk
  public void OooO0oo() {
    // The work runs on the executor, so callers learn it has finished only through the task from
    // OooO0Oo.
    OooO0Oo.execute(
        () -> {
          File modelDirectory = OooO0OO();
          File[] oldFiles = modelDirectory.listFiles();
          if (oldFiles != null) {
            for (File oldFile : oldFiles) {
              OooO0o(oldFile);
            }
            // Runs after every file has been passed to OooO0o, so the directory goes only if that
            // left it empty.
            OooO00o(modelDirectory);
          }

          // Reached whether or not the directory could be listed, so callers waiting on the task
          // from OooO0Oo are not left hanging.
          OooO0O0.setResult(null);
        });
  }

  @RecentlyNonNull
  @KeepForSdk
  @VisibleForTesting
  public abstract String OooO0O0();

  @KeepForSdk
  public abstract void OooO0o(@RecentlyNonNull File file);
}
