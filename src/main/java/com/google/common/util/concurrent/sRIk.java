/*
 * A Supplier that calls one of two static Striped factories with a size fixed at construction.
 * Kind 0 picks the first factory and any other kind picks the second.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class sRIk implements Supplier {
  // Selects which Striped factory get() calls.
  public final int UF;
  public final int lVGhy;

  /**
   * The arguments come size first, then kind.
   */
  public sRIk(int size, int kind) {
    UF = kind;
    lVGhy = size;
  }

  @Override public final Object get() {
    switch (UF) {
      case 0: return Striped.ahe84(lVGhy);
      default: return Striped.nZ(lVGhy);
    }
  }
}
