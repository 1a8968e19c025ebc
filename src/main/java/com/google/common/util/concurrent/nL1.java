/*
 * Lets one Guava Function class stand for three conversions, chosen by an int that is fixed at
 * construction.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Function;

import java.lang.reflect.Constructor;
import java.time.Duration;

public final class nL1 implements Function {
  // Selects which delegate apply() forwards to.
  public final int UF;

  public nL1(int kind) {
    UF = kind;
  }

  /**
   * Any kind other than 0 or 1 reads the input as milliseconds: 1500L gives a Duration of 1.5
   * seconds. A wrong input type throws ClassCastException.
   */
  @Override public final Object apply(Object input) {
    switch (UF) {
      case 0: return FuturesGetChecked.ahe84((Constructor<?>) input);
      case 1: return ClosingFuture.Combiner.ahe84((ClosingFuture<?>) input);
      default: return Duration.ofMillis((Long) input);
    }
  }
}
