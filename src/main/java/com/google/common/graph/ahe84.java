/*
 * Applies one of three static AbstractBaseGraph$2 helpers to the stored source and each input:
 * selector 0 calls UF, 1 calls ahe84, any other value calls gjs.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class ahe84 implements Function {
  public final AbstractBaseGraph$2 lVGhy;
  public final int UF;

  public ahe84(AbstractBaseGraph$2 source, int selector) {
    this.UF = selector;
    this.lVGhy = source;
  }

  @Override
  public final Object apply(Object obj) {
    switch (this.UF) {
      case 0:
        return AbstractBaseGraph$2.UF(this.lVGhy, obj);
      case 1:
        return AbstractBaseGraph$2.ahe84(this.lVGhy, obj);
      default:
        return AbstractBaseGraph$2.gjs(this.lVGhy, obj);
    }
  }
}
