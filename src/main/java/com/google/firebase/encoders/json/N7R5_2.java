/*
 * A ValueEncoder for two value types that passes the cast value and its context to a
 * JsonDataEncoderBuilder helper. A mismatched value type throws ClassCastException during
 * encoding.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class N7R5_2 implements ValueEncoder {
  // Selects whether a String or a Boolean is encoded.
  public final int ahe84;

  public N7R5_2(int kind) {
    ahe84 = kind;
  }

  @Override public final void encode(Object value, Object context) {
    switch (ahe84) {
      case 0: JsonDataEncoderBuilder.nZ(((String) value), (ValueEncoderContext) context); return;
      default: JsonDataEncoderBuilder.ahe84(((Boolean) value), (ValueEncoderContext) context); return;
    }
  }
}
