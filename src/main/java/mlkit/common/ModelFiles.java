/*
 * Holds shared string constants naming the files of a model bundle and the image-labeling type;
 * the private constructor blocks instances.
 */
package mlkit.common;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * 模型文件
 *
 */
@KeepForSdk
public class ModelFiles {

    @RecentlyNonNull
    @KeepForSdk
    public static final String MODEL_FILE_NAME = "model.tflite";
    @RecentlyNonNull
    @KeepForSdk
    public static final String LABELS_FILE_NAME = "labels.txt";
    @RecentlyNonNull
    @KeepForSdk
    public static final String MANIFEST_FILE_NAME = "manifest.json";
    /**
     * A type label rather than a file name, unlike the three constants above.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static final String IMAGE_LABELING_TYPE = "IMAGE_LABELING";

    private ModelFiles() {
    }
}
