/*
 * Registers a lifecycle observer while the effect is active and removes it on dispose. The
 * companion function turns lifecycle events into visibility callbacks. The shared isVisible state
 * guards each change, so a callback runs only when visibility actually flips.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.ng.loan.dompet.utils.LoggerUtils

internal class TrackEventTextFieldLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val onVisible: () -> Unit,
    private val onInvisible: () -> Unit,
    private val isVisible: MutableState<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
  /**
   * Builds one observer per effect run and captures that same instance in dispose, so removal
   * detaches exactly what was added.
   */
  override fun invoke(p1: DisposableEffectScope):
      DisposableEffectResult {
    val observerObject = WindowVisibilityObserver(onVisible, onInvisible, isVisible)
    lifecycleOwner.lifecycle.addObserver(observerObject)
    return object : DisposableEffectResult {
      override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observerObject)
      }
    }
  }
  companion object {
    fun onLifecycleEvent(
        onVisible: () -> Unit,
        onInvisible: () -> Unit,
        isVisible: MutableState<Boolean>,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
      when (event) {
        Lifecycle.Event.ON_RESUME -> {
          // Example: ON_RESUME while isVisible is already true returns early, so onVisible fires
          // once per hidden-to-visible change.
          if (isVisible.value) return else {
            onVisible()
            isVisible.value = true
            LoggerUtils.debug("WindowVisibilityListener", "${isVisible.value}")
          }
        }

        // PAUSE and STOP share this branch; once PAUSE sets false, the STOP that follows returns
        // early, so onInvisible runs once.
        Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
          if (!isVisible.value) return else {
            onInvisible()
            isVisible.value = false
            LoggerUtils.debug("WindowVisibilityListener", "${isVisible.value}")
          }
        }

        else -> {}
      }
    }
  }
}
