/*
 * Picks the executor for a task: the caller's own if one is given, otherwise one taken from the
 * injected provider.
 */
package mlkit.common;

import annotation.Nullable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

import inject.Provider;

/**
 * 未指定执行器时使用默认执行器
 */
@KeepForSdk
public class ExecutorSelector {

    private final Provider<? extends Executor> executorSupplier;

    @RecentlyNonNull
    @KeepForSdk
    public Executor getExecutor(@Nullable Executor taskExecutor) {
        // The provider is queried again on each call that passes null, not once at construction.
        return taskExecutor != null ? taskExecutor : executorSupplier.get();
    }

    public ExecutorSelector(@RecentlyNonNull Provider<? extends Executor> executorSupplier) {
        this.executorSupplier = executorSupplier;
    }
}
