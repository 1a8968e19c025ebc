/*
 * A Provider whose get() returns a value from OptionalProvider's static helper for kind 0. For any
 * other kind it returns an empty set from Collections.emptySet.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class Qd7y_2 implements Provider {
  // Selects which value get() returns.
  public final int ahe84;

  public Qd7y_2(int kind) {
    ahe84 = kind;
  }

  @Override public final Object get() {
    switch (ahe84) {
      case 0: return OptionalProvider.ahe84();
      default: return Collections.emptySet();
    }
  }
}
