/*
 * Reports the collected text-field event data and then resets it. The generic event and the custom
 * upload are each sent only when both startTime and endTime are present. The map and both counters
 * are then always cleared.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import app.analytics.AnalyticsTracker

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

internal class TrackEventTextFieldTrackEventAction(
    private val eventName: String?,
    private val eventMap: SnapshotStateMap<String, Any>,
    private val customEventName: String?,
    private val customEventDetail: String?,
    private val eventParams: Map<String, Any>?,
    private val copyCount: MutableIntState,
    private val pasteCount: MutableIntState,
) : () -> Unit {
  override fun invoke() {
    // Example: an eventMap holding only startTime sends nothing, yet the map and counters are
    // still cleared below.
    if (!eventName.isNullOrEmpty() && eventMap.containsKey("startTime") &&
        eventMap.containsKey("endTime")) {
      AnalyticsTracker.trackEventWithParams(eventName, eventMap.toMap())
    }
    if (!customEventName.isNullOrBlank() && eventMap.containsKey("startTime") &&
        eventMap.containsKey("endTime")) {
      // Without a detail the custom event is skipped, but the reset below still runs.
      if (customEventDetail != null) {
        val params = linkedMapOf<String, Any?>()
        // Missing times default to 0; eventParams are added afterward, so a start_time or end_time
        // key in them replaces these values.
        params["start_time"] = eventMap["startTime"] ?: 0
        params["end_time"] = eventMap["endTime"] ?: 0
        eventParams?.let { params.putAll(it) }
        TrackEventHelper.trackTextboxUploadNow(customEventName, customEventDetail, params)
      }
    }
    // Reset runs on every call, even when nothing was sent.
    eventMap.clear()
    copyCount.intValue = 0
    pasteCount.intValue = 0
  }
}
