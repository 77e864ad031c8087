package mlkit.common;

import annotation.Nullable;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRuntime;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import registrar.ComponentRegistrar;

/**
 * App Context
 *
 */
@KeepForSdk
public class MlKitContext {

    /**
     * Holds the current context; the first initialize sets it and get compares against it.
     */
    private static final AtomicReference<MlKitContext> instance = new AtomicReference<>();


    @RecentlyNonNull
    public static MlKitContext initialize(@RecentlyNonNull Context context) {
        // The application context is preferred; the given context is used only when
        // getApplicationContext returns null.
        MlKitContext mlKitContext = new MlKitContext();
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        List<ComponentRegistrar> registrars = ComponentDiscovery.forService(context, MlKitComponentDiscoveryService.class).discover();
        // The Context and this MlKitContext are registered with the runtime, which is what lets
        // getApplicationContext resolve Context.class.
        mlKitContext.componentRuntime = new ComponentRuntime(TaskExecutors.MAIN_THREAD, registrars, Component.ofInstance(context, Context.class), Component.ofInstance(mlKitContext, MlKitContext.class));
        mlKitContext.componentRuntime.initializeEagerComponents(true);
        // compareAndSet stores the new context only when none is stored, so a second call throws
        // and leaves the first context in place.
        Preconditions.checkState(instance.compareAndSet(null, mlKitContext), "MlKitContext is already initialized");
        return mlKitContext;
    }


    @Nullable
    private ComponentRuntime componentRuntime;

    private MlKitContext() {
    }

    @RecentlyNonNull
    @KeepForSdk
    public static MlKitContext getInstance() {
        MlKitContext mlKitContext = instance.get();
        Preconditions.checkState(mlKitContext != null, "MlKitContext has not been initialized");
        return mlKitContext;
    }

    @RecentlyNonNull
    @KeepForSdk
    public <T> T get(@RecentlyNonNull Class<T> type) {
        //判断instance是否this
        Preconditions.checkState(instance.get() == this, "MlKitContext has been deleted");
        // Only the context stored in instance gets past the check above; one that a second
        // initialize built and did not store does not.
        Preconditions.checkNotNull(componentRuntime);
        return componentRuntime.get(type);
    }


    @RecentlyNonNull
    @KeepForSdk
    public Context getApplicationContext() {
        return get(Context.class);
    }

}
