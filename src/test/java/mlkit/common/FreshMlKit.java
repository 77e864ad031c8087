/*
 * Clears the static instance inside MlKitContext by reflection and then creates MlKitInitProvider,
 * so each Robolectric test gets ML Kit initialized against its own application; call start before
 * anything asks for MlKitContext.
 */
package mlkit.common;

import com.google.mlkit.common.internal.MlKitInitProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Robolectric starts a new application for each test in one process, where MlKitContext keeps the one
 * initialized first: this drops it, then creates the init provider as process start does.
 */
public final class FreshMlKit {
    private FreshMlKit() {
    }

    public static void start() {
        try {
            Field instance = MlKitContext.class.getDeclaredField("instance");
            instance.setAccessible(true);
            ((AtomicReference<?>) instance.get(null)).set(null);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test at once.
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(MlKitInitProvider.class);
    }
}
