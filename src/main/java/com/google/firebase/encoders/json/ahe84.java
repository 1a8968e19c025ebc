/*
 * An ObjectEncoder that passes any value, with its context cast to ObjectEncoderContext, straight
 * to a static JsonDataEncoderBuilder helper.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ahe84 implements ObjectEncoder {
  public ahe84() {}

  @Override public final void encode(Object value, Object context) {
    JsonDataEncoderBuilder.N7R5(value, (ObjectEncoderContext) context);
  }
}
