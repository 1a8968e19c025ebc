/*
 * Combines two BloomFilter arguments through BloomFilter.ahe84, returning its result;
 * non-BloomFilter inputs fail the cast.
 */
package com.google.common.hash;

import java.util.function.BinaryOperator;

public final class nZ implements BinaryOperator {
  @Override // java.util.function.BiFunction
  public final Object apply(Object obj, Object obj2) {
    return BloomFilter.ahe84((BloomFilter) obj, (BloomFilter) obj2);
  }
}
