/*
 * Binds a removal listener to an executor and forwards each removal notification, together with
 * both, to RemovalListeners.N7R5.
 */
package com.google.common.cache;

import java.util.concurrent.Executor;

public final class FH9Ou_2 implements RemovalListener {
  public final RemovalListener lVGhy;
  public final Executor UF;

  public FH9Ou_2(RemovalListener listener, Executor executor) {
    this.UF = executor;
    this.lVGhy = listener;
  }

  @Override
  public final void onRemoval(RemovalNotification notification) {
    RemovalListeners.N7R5(this.UF, this.lVGhy, notification);
  }
}
