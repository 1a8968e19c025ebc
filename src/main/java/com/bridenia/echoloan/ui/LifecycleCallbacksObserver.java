/*
 * Bridges a lifecycle owner's events to six caller-supplied callbacks, one for each of resume,
 * pause, start, stop, create and destroy. The class only holds the callbacks and forwards each
 * event, so the choice of which callback runs is left to a single static handler.
 */
package com.bridenia.echoloan.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

public final class LifecycleCallbacksObserver implements LifecycleEventObserver {
  public final Function0 onResume;
  public final Function0 onPause;
  public final Function0 onStart;
  public final Function0 onStop;
  public final Function0 onCreate;
  public final Function0 onDestroy;

  public LifecycleCallbacksObserver(Function0 onResume, Function0 onPause, Function0 onStart, Function0 onStop, Function0 onCreate, Function0 onDestroy) {
    this.onResume = onResume;
    this.onPause = onPause;
    this.onStart = onStart;
    this.onStop = onStop;
    this.onCreate = onCreate;
    this.onDestroy = onDestroy;
  }

  /**
   * The lifecycle framework calls this once per event after the observer is registered. Nothing
   * here filters events, so every event reaches the handler along with all six callbacks and the
   * owner.
   */
  @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    BaseScreenKt$ComposableLifecycle$9.onLifecycleEvent(this.onResume, this.onPause, this.onStart, this.onStop, this.onCreate, this.onDestroy, owner, event);
  }
}
