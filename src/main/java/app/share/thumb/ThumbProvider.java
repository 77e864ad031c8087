/*
 * Supplies share thumbnails as byte arrays, either a default one or one sized to a pixel target,
 * and reports its ThumbSource; both fetch methods follow Kotlin's suspend-function convention.
 */
package app.share.thumb;

import android.content.Context;

import com.jarvan.obderix.io.ThumbSource;

import kotlin.coroutines.Continuation;

import nullness.NonNull;
import nullness.Nullable;

/**
 * 分享缩略图提供者抽象。
 */
public interface ThumbProvider {

    @NonNull
    ThumbSource getThumbSource();

    @Nullable
    Object fetchDefaultThumb(@NonNull Continuation<? super byte[]> continuation);

    @Nullable
    Object fetchThumb(
            @NonNull Context context,
            int targetSizePx,
            @NonNull Continuation<? super byte[]> continuation
    );
}
