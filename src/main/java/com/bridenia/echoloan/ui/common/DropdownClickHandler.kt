/*
 * Handles a tap on the dropdown field. It clears focus, then either hands off to a custom click or
 * opens the menu and records a start time in the shared event map, which the dismiss and tracking
 * actions read later.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager

internal class DropdownClickHandler(
    private val focusManager: FocusManager,
    private val customClick: (() -> Unit)?,
    private val enabled: Boolean,
    private val options: List<String>,
    private val onExpanded: (() -> Unit)?,
    private val eventMap: SnapshotStateMap<String, Any>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()

        // A custom click replaces the default behavior, so the menu does not expand and no start
        // time is recorded.
        if (customClick != null) {
            customClick.invoke()
            return
        }

        if (enabled && options.isNotEmpty()) {
            onExpanded?.invoke()
            expanded.value = true
            // Only the first opening since the map was last cleared sets startTime.
            if (!eventMap.containsKey("startTime")) {
                eventMap["startTime"] = System.currentTimeMillis()
            }
        }
    }
}
