/*
 * Callback for one compression; onSuccess receives the output file and onError the failure.
 */
package compress;

import java.io.File;

/** Hears how one compression goes: started, done with the resulting file, or failed. */
public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
