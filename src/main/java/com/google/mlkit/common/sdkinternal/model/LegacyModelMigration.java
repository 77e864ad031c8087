/*
 * Moves the model files in a legacy directory to new places chosen by a subclass, then removes the
 * directory if nothing is left in it. runMigration lists the directory from getLegacyModelDir on a
 * worker thread, calls migrateLegacyFile for every entry, and then calls deleteIfEmpty.
 * migrateFile and isValidHash are static helpers: the first moves one file, and the second checks
 * the shape of a hash string. Callers learn that the pass has ended only through the task from
 * getMigrationTask.
 */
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
import com.google.mlkit.common.sdkinternal.MlKitTaskExecutor;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Base class that manages the files and directory of a model.
 */
@KeepForSdk
public abstract class LegacyModelMigration {

  @RecentlyNonNull
  @KeepForSdk
  public final ModelFileHelper fileHelper;

  /**
   * This class only ever sets a null result on it, at the end of runMigration.
   */
  private final TaskCompletionSource<Void> migrationDone = new TaskCompletionSource<>();
  private final Executor executor;
  private final Context context;

  @KeepForSdk
  public LegacyModelMigration(@RecentlyNonNull Context context, @RecentlyNonNull ModelFileHelper fileHelper) {
    this.context = context;
    this.fileHelper = fileHelper;
    // Migration work is never done on the calling thread, because runMigration always posts to
    // this executor.
    this.executor = MlKitTaskExecutor.workerThreadExecutor();
  }

  @KeepForSdk
  public static void deleteIfEmpty(@RecentlyNonNull File modelDirectory) {
    // listFiles returns null when the path is not a directory or cannot be read, and that case is
    // treated like an empty directory.
    File[] oldFiles = modelDirectory.listFiles();
    // Make sure that the model directory is empty before deleting
    if (oldFiles == null || oldFiles.length == 0) {
      if (!modelDirectory.delete()) {
        Log.e("MlKitLegacyMigration", "Error deleting model directory " + modelDirectory);
      }
    }
  }

  @KeepForSdk
  public static boolean isValidHash(@RecentlyNonNull String hash) {
    // The hash must be two Base64 parts joined by '+'
    String[] parts = hash.split("\\+", -1);
    // The -1 limit keeps trailing empty parts. A hash with two '+' signs gives three parts and
    // fails.
    if (parts.length != 2) {
      return false;
    }
    try {
      // Base64Utils.decode signals a malformed part with IllegalArgumentException, which is caught
      // below. A hash of the form X+Y splits into X and Y, and both are decoded.
      Base64Utils.decode(parts[0]);
      Base64Utils.decode(parts[1]);
      return true;
    } catch (IllegalArgumentException iae) {
      return false;
    }
  }

  @KeepForSdk
  @VisibleForTesting
  public static void migrateFile(@RecentlyNonNull File oldLocation, @RecentlyNonNull File newLocation) {
    if (!oldLocation.exists()) {
      return;
    }
    // An existing new file is kept as it is. If both files exist, the old one is simply deleted
    // below.
    if (!newLocation.exists() && !oldLocation.renameTo(newLocation)) {
      Log.e(
          "MlKitLegacyMigration", "Error moving model file " + oldLocation + " to " + newLocation);
    }
    // After a successful rename the old file no longer exists, so this delete runs only when the
    // rename was skipped or failed.
    if (oldLocation.exists()) {
      if (!oldLocation.delete()) {
        Log.e("MlKitLegacyMigration", "Error deleting model file " + oldLocation);
      }
    }
  }

  @RecentlyNonNull
  @KeepForSdk
  @VisibleForTesting
  public File getLegacyModelDir() {
    String modelDirName = getLegacyModelDirName();
    // getNoBackupFilesDir exists only from API 21. Older devices fall back to a private app
    // directory.
    if (Build.VERSION.SDK_INT >= 21) {
      return new File(context.getNoBackupFilesDir(), modelDirName);
    }
    // getDir creates the directory if it is missing, while the API 21 branch only builds a path.
    return context.getApplicationContext().getDir(modelDirName, Context.MODE_PRIVATE);
  }

  @RecentlyNonNull
  @KeepForSdk
  public Task<Void> getMigrationTask() {
    return migrationDone.getTask();
  }

  @KeepForSdk
  public void runMigration() {
    // The work runs on the executor, so callers learn it has finished only through the task from
    // getMigrationTask.
    executor.execute(
        () -> {
          File modelDirectory = getLegacyModelDir();
          File[] oldFiles = modelDirectory.listFiles();
          if (oldFiles != null) {
            for (File oldFile : oldFiles) {
              migrateLegacyFile(oldFile);
            }
            // Runs after every file has been passed to migrateLegacyFile, so the directory goes only if that
            // left it empty.
            deleteIfEmpty(modelDirectory);
          }

          // Reached whether or not the directory could be listed, so callers waiting on the task
          // from getMigrationTask are not left hanging.
          migrationDone.setResult(null);
        });
  }

  @RecentlyNonNull
  @KeepForSdk
  @VisibleForTesting
  public abstract String getLegacyModelDirName();

  /**
   * Called on the worker thread once for each entry the legacy directory lists, directories
   * included. An entry must be moved or removed if the directory is to be deleted afterwards.
   */
  @KeepForSdk
  public abstract void migrateLegacyFile(@RecentlyNonNull File file);
}
