/*
 * Receives pager page numbers and stores each one in the shared tab index. For pages 0 and 1 it
 * then reports a button event and a named event to two trackers.
 */
package com.bridenia.echoloan.ui.mine

import app.analytics.AnalyticsTracker as EventTracker
import androidx.compose.runtime.MutableIntState
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import kotlinx.coroutines.flow.FlowCollector

// Lambda collector for selected tab page
class TabSelectionCollector(
    private val tabIndex: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        tabIndex.intValue = value
        // For example, value 2 sets the index to 2 and matches neither branch, so no event is
        // sent.
        if (tabIndex.intValue == 0) {
            TrackEventHelper.trackButton(
                null,
                "Message_center",
                "System_message"
            )
            EventTracker.trackEvent("System_Message_click")
        } else if (1 == tabIndex.intValue) {
            TrackEventHelper.trackButton(
                null,
                "Message_center",
                "Activity_message"
            )
            EventTracker.trackEvent("Activity_Message_click")
        }
    }
}
