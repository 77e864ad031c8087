/*
 * Value holder describing a remote model by name, download URI, hash and ModelType; the
 * constructor stores all four in final fields and each getter returns its field unchanged.
 */
package mlkit.common;

import android.net.Uri;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.sdkinternal.ModelType;

@KeepForSdk
public class RemoteModelInfo {

    private final String name;
    private final Uri uri;
    private final String hash;
    private final ModelType modelType;

    /**
     * No argument is checked here; the non-null annotations only state what callers are expected
     * to pass.
     */
    @KeepForSdk
    public RemoteModelInfo(@RecentlyNonNull String name, @RecentlyNonNull Uri uri, @RecentlyNonNull String hash, @RecentlyNonNull ModelType modelType) {
        this.name = name;
        this.uri = uri;
        this.hash = hash;
        this.modelType = modelType;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getHash() {
        return hash;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getName() {
        return name;
    }

    @RecentlyNonNull
    @KeepForSdk
    public ModelType getModelType() {
        return modelType;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Uri getUri() {
        return uri;
    }
}
