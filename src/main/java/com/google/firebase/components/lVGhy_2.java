/*
 * Implements two Firebase interfaces at once. Deferred handling passes the provider to an
 * OptionalProvider helper, and registrar processing returns the registrar's own component list.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

public final class lVGhy_2 implements Deferred.DeferredHandler, ComponentRegistrarProcessor {
  @Override
  public void handle(final Provider provider) {
    OptionalProvider.nZ(provider);
  }

  @Override
  public List processRegistrar(final ComponentRegistrar registrar) {
    return registrar.getComponents();
  }
}
