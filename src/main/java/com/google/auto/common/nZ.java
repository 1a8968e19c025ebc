/*
 * Reads a type mirror out of each annotation value by delegating to
 * AnnotationValues.getTypeMirror.
 */
package com.google.auto.common;

import java.util.function.Function;

import javax.lang.model.element.AnnotationValue;

public final class nZ implements Function {
  @Override
  public final Object apply(Object object) {
    return AnnotationValues.getTypeMirror((AnnotationValue) object);
  }
}
