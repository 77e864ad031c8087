package com.google.mlkit.common.sdkinternal;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A {@link PhantomReference} that runs its cleanup action once, the first time it is removed from the set of
 * tracked references.
 */
final class Oooo000_2 extends PhantomReference<Object> implements OooO00o_2.OooO00o_3 {

  private final Set<Oooo000_2> OoooOOo;
  private final Runnable OoooOo0;

  public Oooo000_2(
      Object referent,
      ReferenceQueue<? super Object> q,
      Set<Oooo000_2> references,
      Runnable cleanupAction,
      OooOo_2 owner) {
    super(referent, q);
    this.OoooOOo = references;
    this.OoooOo0 = cleanupAction;
  }

  @Override
  public final void OooO00o() {
    // Only the call that actually removes this reference from the set goes on, so the cleanup
    // action runs at most once, however often this is called.
    if (!OoooOOo.remove(this)) {
      return;
    }
    clear();
    OoooOo0.run();
  }
}
