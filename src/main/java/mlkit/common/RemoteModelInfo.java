package mlkit.common;

import android.net.Uri;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * All four fields are final and set only in the constructor, which checks none of them.
 */
@KeepForSdk
public class RemoteModelInfo {

    private final String name;
    private final Uri uri;
    private final String hash;
    private final com.google.mlkit.common.sdkinternal.ModelType options;

    /**
     * Stores the given references as they are.
     */
    @KeepForSdk
    public RemoteModelInfo(@RecentlyNonNull String name, @RecentlyNonNull Uri uri, @RecentlyNonNull String hash, @RecentlyNonNull com.google.mlkit.common.sdkinternal.ModelType options) {
        this.name = name;
        this.uri = uri;
        this.hash = hash;
        this.options = options;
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
    public com.google.mlkit.common.sdkinternal.ModelType getOptions() {
        return options;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Uri getUri() {
        return uri;
    }
}
