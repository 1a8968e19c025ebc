/*
 * A Provider that reads its stored input as a String for kind 0 and passes it to a
 * ComponentDiscovery helper. For any other kind it reads the input as a FirebaseApp and passes it
 * to a FirebaseInstallations helper.
 */
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class nZ implements Provider {
  // Selects which delegate get() forwards to.
  public final int ahe84;
  public final Object N7R5;

  public nZ(Object input, int kind) {
    ahe84 = kind;
    N7R5 = input;
  }

  @Override public final Object get() {
    switch (ahe84) {
      case 0: return ComponentDiscovery.ahe84((String) N7R5);
      default: return FirebaseInstallations.mC3pzn((FirebaseApp) N7R5);
    }
  }
}
