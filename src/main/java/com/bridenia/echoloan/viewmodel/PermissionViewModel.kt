/*
 * Holds visibility flags for the settings, notify and request dialogs in a state flow, along with
 * a hasRequested flag. A companion helper reports the coarse location permission outcome to
 * TrackEventHelper. mutableUiState and hasRequested are public, so callers write them directly.
 */
package com.bridenia.echoloan.viewmodel

import android.Manifest
import android.app.Application
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.isGranted
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PermissionViewModel(application: Application) : BaseViewModel(application) {

    data class UiState(
        val showSettingsDialog: Boolean,
        val showNotifyDialog: Boolean,
        val showRequestDialog: Boolean
    )

    val mutableUiState = MutableStateFlow(
        UiState(
            showSettingsDialog = false,
            showNotifyDialog = false,
            showRequestDialog = false
        )
    )
    /**
     * The read-only view is built on first access and wraps the same flow, so writes to
     * mutableUiState show through it.
     */
    val uiState: StateFlow<UiState> by lazy { mutableUiState.asStateFlow() }

    var hasRequested = false

    companion object {
        @OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
        fun trackLocationPermission(state: MultiplePermissionsState, startTime: Long) {

            // If the state holds no coarse location entry, nothing is tracked.
            state.permissions.find { it.permission == Manifest.permission.ACCESS_COARSE_LOCATION }
                ?.let { permission ->
                    val longMapOf = linkedMapOf<String, Any?>(
                        "start_time" to startTime, "end_time" to System.currentTimeMillis()
                    )
                    // Both outcomes log the same page view carrying the start and end times. Only
                    // the button label differs: Allow when granted, Reject otherwise.
                    if (permission.status.isGranted) {
                        TrackEventHelper.trackPageView(longMapOf, "Locate_permission", "")
                        TrackEventHelper.trackButton(null, "Locate_permission", "Allow")
                    } else {
                        TrackEventHelper.trackPageView(longMapOf, "Locate_permission", "")
                        TrackEventHelper.trackButton(null, "Locate_permission", "Reject")
                    }
                }
        }

    }
}
