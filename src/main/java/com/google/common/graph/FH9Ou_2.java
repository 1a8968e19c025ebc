/*
 * Static helpers forwarding a value graph and node to successors_2 and predecessors_2
 * respectively.
 */
package com.google.common.graph;

public abstract class FH9Ou_2 {
  public static Iterable N7R5(ValueGraph valueGraph, Object node) {
    return valueGraph.successors_2(node);
  }

  public static Iterable ahe84(ValueGraph valueGraph, Object node) {
    return valueGraph.predecessors_2(node);
  }
}
