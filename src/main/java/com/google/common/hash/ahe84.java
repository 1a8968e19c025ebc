/*
 * Keeps a funnel, expectedInsertions and fpp, and on each get passes all three unchanged to
 * BloomFilter.N7R5, returning its result.
 */
package com.google.common.hash;

import java.util.function.Supplier;

public final class ahe84 implements Supplier {
  public final Funnel UF;
  public final long lVGhy;
  public final double Qd7y;

  public ahe84(Funnel funnel, long expectedInsertions, double fpp) {
    this.UF = funnel;
    this.lVGhy = expectedInsertions;
    this.Qd7y = fpp;
  }

  @Override
  public final Object get() {
    return BloomFilter.N7R5(UF, lVGhy, Qd7y);
  }
}
