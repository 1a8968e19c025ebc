/*
 * Static helpers that each write one value into a Hasher through its suffixed put method and
 * return the PrimitiveSink that call gives back. Every primitive type, byte arrays, a byte array
 * slice, a ByteBuffer and CharSequence each have their own method.
 */
package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class gjs_2 {
  public static PrimitiveSink FH9Ou(Hasher hasher, int input) {
    return hasher.putInt_2(input);
  }

  public static PrimitiveSink N7R5(Hasher hasher, byte input) {
    return hasher.putByte_2(input);
  }

  public static PrimitiveSink Qd7y(Hasher hasher, float input) {
    return hasher.putFloat_2(input);
  }

  public static PrimitiveSink UF(Hasher hasher, char input) {
    return hasher.putChar_2(input);
  }

  public static PrimitiveSink ahe84(Hasher hasher, boolean input) {
    return hasher.putBoolean_2(input);
  }

  public static PrimitiveSink evbL(Hasher hasher, long input) {
    return hasher.putLong_2(input);
  }

  public static PrimitiveSink gjs(Hasher hasher, byte[] input) {
    return hasher.putBytes_2(input);
  }

  public static PrimitiveSink hWrKoZ(Hasher hasher, CharSequence input, Charset charset) {
    return hasher.putString_2(input, charset);
  }

  public static PrimitiveSink lVGhy(Hasher hasher, double input) {
    return hasher.putDouble_2(input);
  }

  /**
   * Forwards off and len unchanged; no range check on them happens here.
   */
  public static PrimitiveSink mC3pzn(Hasher hasher, byte[] bytes, int off, int len) {
    return hasher.putBytes_3(bytes, off, len);
  }

  /**
   * The ByteBuffer goes straight through; this method itself does not touch its position.
   */
  public static PrimitiveSink nZ(Hasher hasher, ByteBuffer input) {
    return hasher.putBytes_4(input);
  }

  public static PrimitiveSink rx(Hasher hasher, short input) {
    return hasher.putShort_2(input);
  }

  /**
   * Unlike hWrKoZ, no Charset is passed along.
   */
  public static PrimitiveSink wTApu(Hasher hasher, CharSequence input) {
    return hasher.putUnencodedChars_2(input);
  }
}
