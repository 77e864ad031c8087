/*
 * Common shape of the image detectors: process answers asynchronously through a Task, and close
 * releases the detector.
 */
package detector;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

/** A detector that processes an image into a result of type T. */
public interface Detector<T> extends Closeable {
    Task<T> process(InputImage image);

    /**
     * Redeclared without the IOException that Closeable allows, so callers need no try block.
     */
    @Override
    void close();
}
