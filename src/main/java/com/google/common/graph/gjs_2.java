/*
 * Static helpers forwarding a base graph and node to successors_2 and predecessors_2 respectively.
 */
package com.google.common.graph;

public abstract class gjs_2 {
  public static Iterable N7R5(BaseGraph baseGraph, Object node) {
    return baseGraph.successors_2(node);
  }

  public static Iterable ahe84(BaseGraph baseGraph, Object node) {
    return baseGraph.predecessors_2(node);
  }
}
