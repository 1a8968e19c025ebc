/*
 * Adds the second argument to the BloomFilter given as the first.
 */
package com.google.common.hash;

import java.util.function.BiConsumer;

public final class N7R5_2 implements BiConsumer {
  @Override
  public final void accept(Object obj, Object obj2) {
    ((BloomFilter) obj).put(obj2);
  }
}
