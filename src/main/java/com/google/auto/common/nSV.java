/*
 * Holds two functions and passes both, with each input, to one of two MoreStreams helpers chosen
 * by the selector: 0 picks ahe84, any other value mC3pzn.
 */
package com.google.auto.common;

import java.util.function.Function;

public final class nSV implements Function {
  public final Function lVGhy;
  public final Function Qd7y;
  public final int UF;

  public nSV(Function first, Function second, int selector) {
    this.UF = selector;
    this.lVGhy = first;
    this.Qd7y = second;
  }

  @Override
  public final Object apply(Object object) {
    switch (this.UF) {
      case 0:
        return MoreStreams.ahe84(this.lVGhy, this.Qd7y, object);
      default:
        return MoreStreams.mC3pzn(this.lVGhy, this.Qd7y, object);
    }
  }
}
