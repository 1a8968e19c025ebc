/*
 * Applies a connections helper to a stored object and each input, chosen by selector: 0 and 1 call
 * DirectedGraphConnections.ahe84 and nZ, 2 casts the input to NodeConnection for N7R5, and any
 * other value calls UndirectedGraphConnections.ahe84.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class mC3pzn_2 implements Function {
  public final Object lVGhy;
  public final int UF;

  public mC3pzn_2(Object obj, int selector) {
    this.UF = selector;
    this.lVGhy = obj;
  }

  @Override
  public final Object apply(Object obj) {
    switch (this.UF) {
      case 0:
        return DirectedGraphConnections.ahe84(this.lVGhy, obj);
      case 1:
        return DirectedGraphConnections.nZ(this.lVGhy, obj);
      case 2:
        return DirectedGraphConnections.N7R5(this.lVGhy, (DirectedGraphConnections.NodeConnection) obj);
      default:
        return UndirectedGraphConnections.ahe84(this.lVGhy, obj);
    }
  }
}
