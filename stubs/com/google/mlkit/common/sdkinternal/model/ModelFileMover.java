// Stand-in for ML Kit's model file mover: copies a finished download into the model's temp folder, then moves it
// in place of the older model files and records its hash.
package com.google.mlkit.common.sdkinternal.model;

import android.os.ParcelFileDescriptor;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mlkit.common.MlKitContext;
import remotemodel.RemoteModel;

public class ModelFileMover {
    private final MlKitContext context;
    private final ModelFileHelper files;

    public ModelFileMover(MlKitContext context, ModelFileHelper files) {
        this.context = context;
        this.files = files;
    }

    public File moveModelFile(ParcelFileDescriptor descriptor, String hash, RemoteModel model) throws MlKitException {
        String name = model.getBaseModelName();
        File dir = files.modelDir(name, model.getModelType());
        File temp = new File(files.tempDir(name, model.getModelType()), hash);
        File target = new File(dir, hash);
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
            if (!temp.getParentFile().isDirectory() && !temp.getParentFile().mkdirs()) {
                throw new IOException("Cannot create " + temp.getParentFile());
            }
            try (OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw new MlKitException("Failed to copy the downloaded model", 13, e);
        }
        File[] old = dir.listFiles(File::isFile);
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        if (!temp.renameTo(target)) {
            throw new MlKitException("Failed to move the model to " + target, 13);
        }
        SharedPrefManager.getInstance(context).setLatestModelHash(model, hash);
        return target;
    }
}
