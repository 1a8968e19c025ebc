/*
 * One Runnable class for three deferred actions, each using two stored objects. Kinds 0 and 1 hand
 * a provider to ComponentRuntime helpers with an OptionalProvider or a LazySet. Any other kind
 * passes a map entry and an Event to an EventBus helper.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class UF_2 implements Runnable {
  // Selects which delegate run() forwards to.
  public final int UF;
  public final Object Qd7y;
  public final Object lVGhy;

  public UF_2(int kind, Object first, Object second) {
    UF = kind;
    Qd7y = first;
    lVGhy = second;
  }

  @Override public final void run() {
    switch (UF) {
      case 0: ComponentRuntime.N7R5((OptionalProvider) Qd7y, (Provider) lVGhy); return;
      case 1: ComponentRuntime.gjs((LazySet) Qd7y, (Provider) lVGhy); return;
      default: EventBus.ahe84((Map.Entry) Qd7y, (Event) lVGhy); return;
    }
  }
}
