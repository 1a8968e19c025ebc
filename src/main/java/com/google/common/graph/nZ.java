/*
 * Routes each input, with a stored object cast per selector, to a helper: 0 to
 * AbstractNetwork$1$1.ahe84, 1 to Graphs$TransposedGraph$1.ahe84 with an EndpointPair input, any
 * other to AbstractValueGraph.ahe84 as a ValueGraph.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class nZ implements Function {
  public final Object lVGhy;
  public final int UF;

  public nZ(Object obj, int selector) {
    this.UF = selector;
    this.lVGhy = obj;
  }

  @Override
  public final Object apply(Object obj) {
    switch (this.UF) {
      case 0:
        return AbstractNetwork$1$1.ahe84((AbstractNetwork$1$1) this.lVGhy, obj);
      case 1:
        return Graphs$TransposedGraph$1.ahe84((Graphs$TransposedGraph$1) this.lVGhy, (EndpointPair) obj);
      default:
        return AbstractValueGraph.ahe84((ValueGraph) this.lVGhy, (EndpointPair) obj);
    }
  }
}
