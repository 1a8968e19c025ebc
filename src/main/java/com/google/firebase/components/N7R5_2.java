/*
 * Static helpers for reaching a ComponentContainer by class. Each method that takes a Class wraps
 * it with Qualified.unqualified before asking the container for an instance, a set, a provider, a
 * set provider or a deferred. The two methods that take a Qualified skip that wrapping.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class N7R5_2 {
  public static Object N7R5(ComponentContainer container, Class type) {
    return container.get(Qualified.unqualified(type));
  }

  public static Set UF(ComponentContainer container, Class type) {
    return container.setOf(Qualified.unqualified(type));
  }

  public static Object ahe84(ComponentContainer container, Qualified qualified) {
    // A missing provider yields null here rather than an exception, so callers must handle a null
    // result.
    Provider provider = container.getProvider(qualified);
    if (provider == null) {
      return null;
    }
    return provider.get();
  }

  public static Provider gjs(ComponentContainer container, Class type) {
    return container.getProvider(Qualified.unqualified(type));
  }

  public static Provider lVGhy(ComponentContainer container, Class type) {
    return container.setOfProvider(Qualified.unqualified(type));
  }

  public static Set mC3pzn(ComponentContainer container, Qualified qualified) {
    return (Set) container.setOfProvider(qualified).get();
  }

  public static Deferred nZ(ComponentContainer container, Class type) {
    return container.getDeferred(Qualified.unqualified(type));
  }
}
