/*
 * Passes each lifecycle event of a banner's owner to a static handler, along with two Compose
 * states and an enabled flag captured at construction.
 */
package com.bridenia.echoloan.ui.common;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PromotionBannerObserver implements LifecycleEventObserver {
  public final MutableState bannerState;
  /**
   * Fixed when the observer is built, so a change to this flag only takes effect through a new
   * observer.
   */
  public final boolean enabled;
  public final MutableState dismissedState;

  public PromotionBannerObserver(MutableState bannerState, boolean enabled, MutableState dismissedState) {
    this.bannerState = bannerState;
    this.enabled = enabled;
    this.dismissedState = dismissedState;
  }

  @Override public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    PromotionBannerKt$PromotionBanner$2.onLifecycleEvent(this.bannerState, this.enabled, this.dismissedState, source, event);
  }
}
