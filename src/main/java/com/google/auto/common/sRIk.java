/*
 * Binds an annotation class at construction and, for each TypeElement passed to apply, hands both
 * to GeneratedAnnotationSpecs.mC3pzn, returning its result.
 */
package com.google.auto.common;

import java.util.function.Function;

import javax.lang.model.element.TypeElement;

public final class sRIk implements Function {
  public final Class UF;

  public sRIk(Class annotationClass) {
    this.UF = annotationClass;
  }

  @Override
  public final Object apply(Object object) {
    return GeneratedAnnotationSpecs.mC3pzn(this.UF, (TypeElement) object);
  }
}
