// Stand-in for ML Kit's cleaner: registers an action for an object as a phantom reference (PhantomCleanable); a
// daemon thread runs the action once the object is collected, unless it already ran.
package com.google.mlkit.common.sdkinternal;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PhantomCleaner extends Cleaner {
    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    private final Set<PhantomCleanable> references = Collections.synchronizedSet(new HashSet<>());

    public PhantomCleaner() {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    ((Cleanable) queue.remove()).clean();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
    }

    public Cleanable register(Object referent, Runnable action) {
        PhantomCleanable reference = new PhantomCleanable(referent, queue, references, action, this);
        references.add(reference);
        return reference;
    }
}
