/*
 * A ComponentFactory that passes one stored input and the container to one of five static
 * Component helpers, picked by kind. Kind 4, and any value outside 0 to 3, uses the last helper.
 */
package com.google.firebase.components;

public final class ahe84 implements ComponentFactory {
  // Selects which Component factory create() calls.
  public final int ahe84;
  public final Object N7R5;

  public ahe84(Object input, int kind) {
    ahe84 = kind;
    N7R5 = input;
  }

  @Override public final Object create(ComponentContainer container) {
    switch (ahe84) {
      case 0: return Component.nZ(N7R5, container);
      case 1: return Component.mC3pzn(N7R5, container);
      case 2: return Component.gjs(N7R5, container);
      case 3: return Component.N7R5(N7R5, container);
      default: return Component.ahe84(N7R5, container);
    }
  }
}
