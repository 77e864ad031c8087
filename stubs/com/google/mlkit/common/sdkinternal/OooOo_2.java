// Stand-in for ML Kit's cleaner: registers an action for an object as a phantom reference (Oooo000_2); a
// daemon thread runs the action once the object is collected, unless it already ran.
package com.google.mlkit.common.sdkinternal;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class OooOo_2 extends OooO00o_2 {
    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    private final Set<Oooo000_2> references = Collections.synchronizedSet(new HashSet<>());

    public OooOo_2() {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    ((OooO00o_3) queue.remove()).OooO00o();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
    }

    public OooO00o_3 register(Object referent, Runnable action) {
        Oooo000_2 reference = new Oooo000_2(referent, queue, references, action, this);
        references.add(reference);
        return reference;
    }
}
