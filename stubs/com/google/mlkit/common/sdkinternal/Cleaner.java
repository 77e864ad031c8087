// Stand-in for ML Kit's cleaner: Cleanable is an action registered for an object, run once by clean().
// PhantomCleaner is the working cleaner.
package com.google.mlkit.common.sdkinternal;

public class Cleaner {
    public interface Cleanable {
        void clean();
    }
}
