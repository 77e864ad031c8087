/*
 * Base for detectors that hand each image to the abstract run on the executor given at
 * construction and return the result as a Task. processBase reads the shared closed flag twice: on
 * submission, and again when the executor starts the work. A close between the two therefore still
 * fails the pending task with code 14. close only sets the flag; it neither cancels nor waits for
 * work already past the second check.
 */
package com.google.mlkit.vision.common.internal;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the detectors: runs each image through the engine on the detector's executor and gives the result as a
 * Task. A closed detector fails every later image.
 */
@KeepForSdk
public abstract class MobileVisionBase<DetectionResultT> implements Closeable {
    /** Read to make sure this class is initialised. */
    public static int initMarker = 1;

    private final AtomicBoolean closed = new AtomicBoolean();
    private final Executor executor;

    @KeepForSdk
    protected MobileVisionBase(@RecentlyNonNull Executor executor) {
        this.executor = executor;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Task<DetectionResultT> processBase(@RecentlyNonNull InputImage image) {
        if (closed.get()) {
            return Tasks.forException(new MlKitException("This detector is already closed!", 14));
        }
        // Exceptions from run or from the check fail the returned Task rather than reaching the
        // caller.
        return Tasks.call(executor, () -> {
            if (closed.get()) {
                throw new MlKitException("This detector is already closed!", 14);
            }
            return run(image);
        });
    }

    /** Runs the engine on one image. */
    protected abstract DetectionResultT run(@RecentlyNonNull InputImage image) throws MlKitException;

    @Override
    @KeepForSdk
    public void close() {
        closed.set(true);
    }
}
