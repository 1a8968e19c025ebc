/*
 * Converts each annotation value to its int through AnnotationValues.getInt, casting the input
 * first.
 */
package com.google.auto.common;

import java.util.function.Function;

import javax.lang.model.element.AnnotationValue;

public final class wTApu_2 implements Function {
  @Override
  public final Object apply(Object object) {
    return AnnotationValues.getInt((AnnotationValue) object);
  }
}
