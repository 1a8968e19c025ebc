/*
 * Tests two arguments by passing them with a stored predicate to a LocalCache helper: selector 0
 * uses EntrySet.ahe84, any other value uses Values.ahe84.
 */
package com.google.common.cache;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

public final class mC3pzn_2 implements BiPredicate {
  public final Predicate lVGhy;
  public final int UF;

  public mC3pzn_2(Predicate predicate, int selector) {
    this.UF = selector;
    this.lVGhy = predicate;
  }

  @Override
  public final boolean test(Object obj, Object obj2) {
    switch (this.UF) {
      case 0:
        return LocalCache.EntrySet.ahe84(this.lVGhy, obj, obj2);
      default:
        return LocalCache.Values.ahe84(this.lVGhy, obj, obj2);
    }
  }
}
