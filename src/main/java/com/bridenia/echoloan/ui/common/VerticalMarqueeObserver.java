/*
 * Forwards each lifecycle event of its owner, with one captured Compose state, to the marquee's
 * static event handler, which decides how that state changes.
 */
package com.bridenia.echoloan.ui.common;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class VerticalMarqueeObserver implements LifecycleEventObserver {
  public final MutableState state;

  public VerticalMarqueeObserver(MutableState state) {
    this.state = state;
  }

  @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    VerticalMarqueeKt$VerticalMarquee$1.handleLifecycleEvent(this.state, owner, event);
  }
}
