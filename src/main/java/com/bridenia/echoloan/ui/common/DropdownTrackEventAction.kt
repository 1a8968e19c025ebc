/*
 * Sends analytics for one dropdown session once the shared map holds both startTime and endTime,
 * then empties the map so the next opening starts fresh.
 */
package com.bridenia.echoloan.ui.common

import app.analytics.AnalyticsTracker
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

internal class DropdownTrackEventAction(
    private val eventName: String?,
    private val eventMap: SnapshotStateMap<String, Any>,
    private val customEventName: String?,
    private val customEventDetail: String?
) : () -> Unit {
    override fun invoke() {
        if (eventName != null &&
            eventMap.containsKey("startTime") &&
            eventMap.containsKey("endTime")
        ) {
            // The whole map, with its raw startTime and endTime keys, is sent as the parameters of
            // the named event.
            AnalyticsTracker.trackEventWithParams(eventName, eventMap)
        }

        // A null or blank custom name skips this block, but the standard event above may still
        // have been sent.
        if (!customEventName.isNullOrBlank() &&
            eventMap.containsKey("startTime") &&
            eventMap.containsKey("endTime")
        ) {
            // Without a detail the custom event is not sent and the collected times are cleared
            if (customEventDetail == null) {
                eventMap.clear()
                return
            }
            val parameters = mutableMapOf<String, Any>()
            // Copies the two times under snake_case keys for the custom event.
            parameters["start_time"] = eventMap["startTime"] ?: 0
            parameters["end_time"] = eventMap["endTime"] ?: 0

            TrackEventHelper.trackTextboxUploadNow(customEventName, customEventDetail, parameters)
        }

        // The map is cleared whether or not anything was sent, so an endTime from a session with
        // no start is not carried into the next one.
        eventMap.clear()
    }
}
