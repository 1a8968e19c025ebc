/*
 * A Predicate that casts each value to Long and lets an AtomicLongMap helper decide the result.
 */
package com.google.common.util.concurrent;

import java.util.function.Predicate;

public final class rx implements Predicate {
  public rx() {}

  @Override public final boolean test(Object value) {
    return AtomicLongMap.gjs(((Long) value));
  }
}
