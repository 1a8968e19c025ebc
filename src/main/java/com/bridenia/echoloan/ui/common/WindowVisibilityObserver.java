/*
 * Relays lifecycle events to a companion handler, together with a shown callback, a hidden
 * callback and a mutable visibility state. That handler decides which callback, if any, runs for a
 * given event.
 */
package com.bridenia.echoloan.ui.common;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

public final class WindowVisibilityObserver implements LifecycleEventObserver {
  public final Function0 onShown;
  public final Function0 onHidden;
  public final MutableState visibleState;

  public WindowVisibilityObserver(Function0 onShown, Function0 onHidden, MutableState visibleState) {
    this.onShown = onShown;
    this.onHidden = onHidden;
    this.visibleState = visibleState;
  }

  /**
   * Holds no logic itself. The three captured values are passed in the same order the constructor
   * takes them.
   */
  @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    TrackEventTextFieldLifecycleEffect.Companion.onLifecycleEvent(this.onShown, this.onHidden, this.visibleState, owner, event);
  }
}
