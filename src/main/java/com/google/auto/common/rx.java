/*
 * Converts each annotation value with AnnotationValues.getEnum, casting the input to
 * AnnotationValue first.
 */
package com.google.auto.common;

import java.util.function.Function;

import javax.lang.model.element.AnnotationValue;

public final class rx implements Function {
  @Override
  public final Object apply(Object object) {
    return AnnotationValues.getEnum((AnnotationValue) object);
  }
}
