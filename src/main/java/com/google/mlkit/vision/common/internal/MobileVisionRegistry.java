/*
 * Maps each detector options class to a provider of the factory that builds its client. When
 * several registrations claim the same class, the one with the highest priority is kept. The
 * registry is built once from a set of Registration objects and fetched through MlKitContext.
 * getClient looks up the provider by the exact runtime class of the options and has the factory it
 * yields create the client.
 */
package com.google.mlkit.vision.common.internal;

import annotation.NonNull;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mlkit.common.MlKitContext;

import inject.Provider;

/**
 * Registrar to register Mobile Vision detectors to factories.
 */
@KeepForSdk
public class MobileVisionRegistry {

    private final Map<Class<? extends Options<?>>, Provider<? extends Factory<?, ?>>>
            factories = new HashMap<>();

    /**
     * Gets the configuration for each mobile vision detector in the runtime, and registers factories.
     */
    public MobileVisionRegistry(Set<Registration> registrations) {
        // Holds the winning priority per class during construction only; checkNotNull holds
        // because an entry is added whenever factories gains one.
        Map<Class<? extends Options<?>>, Integer> priorities = new HashMap<>();
        for (Registration registration : registrations) {
            Class<? extends Options<?>> optionsClass = registration.getOptionsClass();
            // For example, A at 100 then B at 200 for one class keeps B, and a later C at 100
            // leaves B. Equal priorities replace, so the last in the set's iteration order wins.
            if (!factories.containsKey(optionsClass)
                    || registration.getPriority() >= Preconditions.checkNotNull(priorities.get(optionsClass))) {
                factories.put(optionsClass, registration.getFactory());
                priorities.put(optionsClass, registration.getPriority());
            }
        }
    }

    /**
     * Gets the instance of {@link MobileVisionRegistry}.
     */
    @NonNull
    @KeepForSdk
    public static synchronized MobileVisionRegistry getInstance() {
        return MlKitContext.getInstance().get(MobileVisionRegistry.class);
    }

    /**
     * Gets the {@link MobileVisionBase} with the given options.
     */
    @RecentlyNonNull
    @KeepForSdk
    public <ResultT, OptionsT extends Options<ResultT>> MobileVisionBase<ResultT> getClient(
            @RecentlyNonNull OptionsT options) {
        // An options subclass that was not registered itself fails in checkNotNull, because the
        // lookup uses options.getClass(). The cast is unchecked, and Provider.get runs for every
        // client.
        return ((Factory<ResultT, OptionsT>) Preconditions.checkNotNull(factories.get(options.getClass())).get())
                .create(options);
    }

    /**
     * Options of the detector.
     */
    @KeepForSdk
    public interface Options<ResultT> {
    }

    /**
     * Factory to create {@link MobileVisionBase} object for the given options.
     */
    @KeepForSdk
    public interface Factory<ResultT, OptionsT extends Options<ResultT>> {

        /**
         * Creates {@link MobileVisionBase} for the given parameters.
         */
        @RecentlyNonNull
        @KeepForSdk
        MobileVisionBase<ResultT> create(@RecentlyNonNull OptionsT options);
    }

    /**
     * Configuration for a ML task.
     */
    @KeepForSdk
    public static class Registration {

        private final Class<? extends Options<?>> optionsClass;
        private final Provider<? extends Factory<?, ?>> factory;
        private final int priority;

        @KeepForSdk
        public <ResultT, OptionsT extends Options<ResultT>> Registration(
                @RecentlyNonNull Class<? extends OptionsT> optionsClass,
                @RecentlyNonNull Provider<? extends Factory<ResultT, OptionsT>>
                        factory) {
            // With a default of 100, any registration given a larger priority overrides this one.
            this(optionsClass, factory, 100);
        }

        @KeepForSdk
        public <ResultT, OptionsT extends Options<ResultT>> Registration(
                @RecentlyNonNull Class<? extends OptionsT> optionsClass,
                @RecentlyNonNull Provider<? extends Factory<ResultT, OptionsT>>
                        factory,
                int priority) {
            this.optionsClass = optionsClass;
            this.factory = factory;
            this.priority = priority;
        }

        public final Class<? extends Options<?>> getOptionsClass() {
            return optionsClass;
        }

        public final Provider<? extends Factory<?, ?>> getFactory() {
            return factory;
        }

        public final int getPriority() {
            return priority;
        }
    }
}
