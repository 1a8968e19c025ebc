/*
 * Adapts Lifecycle callbacks to EventTrackingManager.onLifecycleEvent. It holds the per-screen
 * state built by TrackScreenEvents, so every event is handled against the same Refs, map and
 * callback.
 */
package com.bridenia.echoloan.ui.track

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class ScreenEventObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val eventName: String,
    private val enterPageTime: Ref.LongRef,
    private val hasCollect: Ref.BooleanRef,
    private val pageMap: MutableMap<String, Any>,
    private val context: Context,
    private val onLeavePageEvent: (Map<String, Any?>) -> Unit
) : LifecycleEventObserver {
    /**
     * Passes both the stored owner and the event's source. The delayed leave report is launched in
     * the stored owner's lifecycleScope.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        EventTrackingManager.onLifecycleEvent(
            eventName,
            enterPageTime,
            hasCollect,
            pageMap,
            context,
            lifecycleOwner,
            onLeavePageEvent,
            source,
            event
        )
    }
}
