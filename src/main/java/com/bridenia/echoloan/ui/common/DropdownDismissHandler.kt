/*
 * Runs when the menu is dismissed. It records endTime once in the shared event map, then calls the
 * tracking callback.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class DropdownDismissHandler(
    private val eventMap: SnapshotStateMap<String, Any>,
    private val trackEvent: MutableState<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        if (!eventMap.containsKey("endTime")) {
            eventMap["endTime"] = System.currentTimeMillis()
        }
        // Reading the value at call time picks up the latest callback stored in the state.
        trackEvent.value.invoke()
    }
}
