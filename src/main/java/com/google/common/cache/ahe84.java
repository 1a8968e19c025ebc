/*
 * Calls CacheBuilder.ahe84 on every get and returns its result.
 */
package com.google.common.cache;

import com.google.common.base.Supplier;

public final class ahe84 implements Supplier {
  @Override
  public final Object get() {
    return CacheBuilder.ahe84();
  }
}
