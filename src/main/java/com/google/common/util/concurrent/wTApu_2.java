/*
 * Adds two longs with Long.sum wherever a LongBinaryOperator is needed. Overflow wraps, as
 * ordinary long addition does.
 */
package com.google.common.util.concurrent;

import java.util.function.LongBinaryOperator;

public final class wTApu_2 implements LongBinaryOperator {
  public wTApu_2() {}

  @Override public final long applyAsLong(long left, long right) {
    return Long.sum(left, right);
  }
}
