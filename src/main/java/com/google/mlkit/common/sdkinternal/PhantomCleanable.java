/*
 * Pairs an object with a cleanup action that runs at most once through clean, and registers with
 * the given queue so it is enqueued once the object becomes phantom reachable.
 */
package com.google.mlkit.common.sdkinternal;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A {@link PhantomReference} that runs its cleanup action once, the first time it is removed from the set of
 * tracked references.
 */
final class PhantomCleanable extends PhantomReference<Object> implements Cleaner.Cleanable {

  /**
   * Shared with other cleanables, and being in this set marks this one as not yet cleaned.
   */
  private final Set<PhantomCleanable> references;
  private final Runnable cleanupAction;

  public PhantomCleanable(
      Object referent,
      ReferenceQueue<? super Object> q,
      Set<PhantomCleanable> references,
      Runnable cleanupAction,
      PhantomCleaner owner) {
    super(referent, q);
    this.references = references;
    this.cleanupAction = cleanupAction;
  }

  @Override
  public final void clean() {
    // Only the call that actually removes this reference from the set goes on, so the cleanup
    // action runs at most once, however often this is called.
    if (!references.remove(this)) {
      return;
    }
    // Drops the link to the referent before the action runs.
    clear();
    cleanupAction.run();
  }
}
