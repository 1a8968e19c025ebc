/*
 * Static helpers forwarding a network and node to successors_2 and predecessors_2 respectively.
 */
package com.google.common.graph;

public abstract class Qd7y_2 {
  public static Iterable N7R5(Network network, Object object) {
    return network.successors_2(object);
  }

  public static Iterable ahe84(Network network, Object node) {
    return network.predecessors_2(node);
  }
}
