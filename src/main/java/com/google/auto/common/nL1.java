/*
 * Turns one input into one output; the selector fixed at construction picks the conversion, from
 * delegating into BasicAnnotationProcessor (0 to 2) to building a builder or copying a list into
 * an immutable collection.
 */
package com.google.auto.common;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.function.Function;

public final class nL1 implements Function {
  public final int UF;

  public nL1(int selector) {
    this.UF = selector;
  }

  @Override
  public final Object apply(Object object) {
    switch (this.UF) {
      case 0:
        return BasicAnnotationProcessor.ProcessingStepAsStep.ahe84((Class) object);
      case 1:
        return BasicAnnotationProcessor.ProcessingStepAsStep.nZ((Class) object);
      case 2:
        return BasicAnnotationProcessor.N7R5((BasicAnnotationProcessor.Step) object);
      case 3:
        return ((ImmutableBiMap.Builder) object).build();
      case 4:
        return ImmutableSet.copyOf((List) object);
      case 5:
        return ImmutableList.copyOf((List) object);
      // Any selector outside 0 to 5, negatives included, lands here, so the input must be an
      // ImmutableMap.Builder or the cast throws.
      default:
        return ((ImmutableMap.Builder) object).build();
    }
  }
}
