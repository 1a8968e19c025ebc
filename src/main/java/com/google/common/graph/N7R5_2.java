/*
 * Maps each edge through a stored network by selector: 0 returns its incidentNodes, 1 calls
 * ImmutableNetwork.N7R5, any other value calls ImmutableNetwork.ahe84.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class N7R5_2 implements Function {
  public final int UF;
  public final Network lVGhy;

  public N7R5_2(Network network, int selector) {
    this.UF = selector;
    this.lVGhy = network;
  }

  @Override
  public final Object apply(Object obj) {
    switch (this.UF) {
      case 0:
        return this.lVGhy.incidentNodes(obj);
      case 1:
        return ImmutableNetwork.N7R5(this.lVGhy, obj);
      default:
        return ImmutableNetwork.ahe84(this.lVGhy, obj);
    }
  }
}
