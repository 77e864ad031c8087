// Stand-in for ML Kit's model file helper: a model lives in no-backup storage under
// mlkit_models/<type>/<name>/, named by its hash; downloads are copied through its temp/ folder first.
package com.google.mlkit.common.sdkinternal.model;

import android.content.Context;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.ModelType;

import java.io.File;

import mlkit.common.MlKitContext;

public class ModelFileHelper {
    private final Context context;

    public ModelFileHelper(MlKitContext context) {
        this.context = context.getApplicationContext();
    }

    public File modelDir(String name, ModelType type) {
        return new File(new File(new File(context.getNoBackupFilesDir(), "mlkit_models"), String.valueOf(type)), name);
    }

    public File tempDir(String name, ModelType type) {
        return new File(modelDir(name, type), "temp");
    }

    /** Whether a model file of that name and type is stored. */
    public boolean modelExists(String name, ModelType type) throws MlKitException {
        File[] files = modelDir(name, type).listFiles(File::isFile);
        return files != null && files.length > 0;
    }

    /** Deletes the temporary files of that model. */
    public void deleteTempFiles(String name, ModelType type) throws MlKitException {
        File[] files = tempDir(name, type).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    throw new MlKitException("Failed to delete the temporary file " + file, 13);
                }
            }
        }
    }
}
