/*
 * Passes each JavaPoet AnnotationSpec.Builder to GeneratedAnnotationSpecs.gjs and returns whatever
 * that produces.
 */
package com.google.auto.common;

import com.squareup.javapoet.AnnotationSpec;

import java.util.function.Function;

public final class z5 implements Function {
  @Override
  public final Object apply(Object object) {
    return GeneratedAnnotationSpecs.gjs((AnnotationSpec.Builder) object);
  }
}
