/*
 * Two-argument function whose constructor picks the mode: (value, BiFunction) sets 0 and calls
 * LocalCache.ahe84; (Function, value) sets 1 and calls LocalCache.N7R5.
 */
package com.google.common.cache;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class nZ implements BiFunction {
  public final int UF;
  /**
   * A BiFunction in mode 0 and a Function in mode 1; the casts in apply depend on this pairing.
   */
  public final Object Qd7y;
  public final Object lVGhy;

  public nZ(Object value, BiFunction function) {
    this.UF = 0;
    this.lVGhy = value;
    this.Qd7y = function;
  }

  @Override
  public final Object apply(Object obj, Object obj2) {
    switch (this.UF) {
      case 0:
        return LocalCache.ahe84(this.lVGhy, (BiFunction) this.Qd7y, obj, obj2);
      default:
        return LocalCache.N7R5((Function) this.Qd7y, this.lVGhy, obj, obj2);
    }
  }

  public nZ(Function function, Object obj) {
    this.UF = 1;
    this.Qd7y = function;
    this.lVGhy = obj;
  }
}
