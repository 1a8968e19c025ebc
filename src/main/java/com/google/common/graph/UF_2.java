/*
 * Static helpers forwarding a graph and node to successors_2 and predecessors_2 respectively.
 */
package com.google.common.graph;

public abstract class UF_2 {
  public static Iterable N7R5(Graph graph, Object node) {
    return graph.successors_2(node);
  }

  public static Iterable ahe84(Graph graph, Object node) {
    return graph.predecessors_2(node);
  }
}
