/*
 * Adapts a BiFunction over Long values to a static AtomicLongMap helper, carrying a shared
 * AtomicBoolean and a long captured at construction.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

public final class oPeX9 implements BiFunction {
  public final AtomicBoolean UF;
  public final long lVGhy;

  public oPeX9(AtomicBoolean flag, long value) {
    UF = flag;
    lVGhy = value;
  }

  /**
   * A null current value passes through the Long cast unchanged.
   */
  @Override public final Object apply(Object key, Object current) {
    return AtomicLongMap.lVGhy(UF, lVGhy, key, (Long) current);
  }
}
