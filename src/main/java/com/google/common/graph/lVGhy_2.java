/*
 * Passes a stored graph, a stored value and each input to a helper: selector 0 casts the graph to
 * Network for ImmutableNetwork.nZ, any other to ValueGraph for ImmutableValueGraph.N7R5.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class lVGhy_2 implements Function {
  public final Object lVGhy;
  public final Object Qd7y;
  public final int UF;

  public lVGhy_2(int selector, Object obj, Object obj2) {
    this.UF = selector;
    this.Qd7y = obj;
    this.lVGhy = obj2;
  }

  @Override
  public final Object apply(Object obj) {
    switch (this.UF) {
      case 0:
        return ImmutableNetwork.nZ((Network) this.Qd7y, this.lVGhy, obj);
      default:
        return ImmutableValueGraph.N7R5((ValueGraph) this.Qd7y, this.lVGhy, obj);
    }
  }
}
