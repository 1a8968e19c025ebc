/*
 * A Provider that hands a stored ComponentRegistrar to a ComponentRuntime helper for kind 0, or to
 * a ComponentRuntime.Builder helper for any other kind. Nothing is cached, so each get() repeats
 * the call.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class gjs_2 implements Provider {
  // Selects which delegate get() forwards to.
  public final int ahe84;
  public final ComponentRegistrar N7R5;

  public gjs_2(ComponentRegistrar registrar, int kind) {
    ahe84 = kind;
    N7R5 = registrar;
  }

  @Override public final Object get() {
    switch (ahe84) {
      case 0: return ComponentRuntime.nZ(N7R5);
      default: return ComponentRuntime.Builder.ahe84(N7R5);
    }
  }
}
