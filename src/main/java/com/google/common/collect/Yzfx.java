/*
 * Pairs its two arguments into a new Streams.TemporaryPair, keeping their order.
 */
package com.google.common.collect;

import java.util.function.BiFunction;

public final class Yzfx implements BiFunction {
  @Override
  public final Object apply(Object obj, Object obj2) {
    return new Streams.TemporaryPair<>(obj, obj2);
  }
}
