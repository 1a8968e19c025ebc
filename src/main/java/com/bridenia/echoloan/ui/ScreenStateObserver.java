/*
 * Forwards each lifecycle event of an owner, together with the held ScreenState, to a static
 * handler that decides how that state reacts.
 */
package com.bridenia.echoloan.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ScreenStateObserver implements LifecycleEventObserver {
  public final ScreenState state;

  public ScreenStateObserver(ScreenState state) {
    this.state = state;
  }

  @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    BaseScreenKt$rememberScreenState$1.onScreenStateEvent(state, owner, event);
  }
}
