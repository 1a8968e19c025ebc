/*
 * Packs five different Runnable actions into one class. An int picks the action and one Object
 * holds its target, which run() casts to the type that action expects.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

public final class nZ implements Runnable {
  // Selects which delegate run() forwards to.
  public final int UF;
  public final Object lVGhy;

  public nZ(Object target, int kind) {
    UF = kind;
    lVGhy = target;
  }

  /**
   * The kind must match the target's type, since a mismatch only throws ClassCastException when
   * run, not at construction. Values outside 0 to 3 all take the ScheduledFuture branch.
   */
  @Override public final void run() {
    switch (UF) {
      case 0: AbstractExecutionThreadService$1.N7R5((AbstractExecutionThreadService$1) lVGhy); return;
      case 1: JdkFutureAdapters.ListenableFutureAdapter.hpz(((JdkFutureAdapters.ListenableFutureAdapter<?>) lVGhy)); return;
      case 2: WrappingExecutorService.ahe84((Callable) lVGhy); return;
      case 3: ClosingFuture.ahe84((AutoCloseable) lVGhy); return;
      default: Futures.N7R5((ScheduledFuture) lVGhy); return;
    }
  }
}
