/*
 * Shows a full-screen launch image, waits one second, then either routes onward at once or shows
 * PermissionStatementDialog, depending on a stored preference flag. Accepting the dialog routes
 * onward and stores the flag as 1, so later launches skip it. openNextPage picks the destination
 * by login state. The delayed effect sets showPermissionDialog and the dialog callback clears it.
 */
package com.bridenia.echoloan.ui.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay
import app.analytics.AnalyticsTracker
import app.model2.EventTracker
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.ui.permission.PermissionStatementDialog
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.LoggerUtils

/**
 * Marks EventTracker initialized, then chooses the phone-number input or main destination only
 * from AccountManager's logged-in check.
 */
fun openNextPage() {
    EventTracker.initialized = true
    if (!AccountManager.getInstance().isLoggedIn()) {
        LoggerUtils.error("WelcomeScreen", "openPage Login")
        Nav.offAllTo(InputPhoneNumDestination())
    } else {
        LoggerUtils.error("WelcomeScreen", "openPage Logged")
        Nav.offAllTo(MainDestination(0))
    }
}

@Composable
fun WelcomeScreen() {
    // Remembered across recompositions; starts false so no dialog appears during the splash delay.
    val showPermissionDialog = remember { mutableStateOf(false) }
    val composeView = LocalView.current
    baseScreen(false, "App_start_page", {
        TrackEventHelper.trackPageView(it, "Start", "")
    }) {
        Box(modifier = Modifier.navigationBarsPadding().fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(painter = painterResource(R.drawable.icon_launch_app), contentDescription = null, modifier = Modifier.matchParentSize(), alignment = Alignment.Center, contentScale = ContentScale.Crop)
        }
        if (showPermissionDialog.value) {
            AnalyticsTracker.trackEvent("First_opened")
            // The callback is remembered so the dialog gets the same lambda instance on every
            // recomposition.
            PermissionStatementDialog(remember {
                {
                    openNextPage()
                    val modifyBulk = ConfigDataPreferenceUtil.getInstance().preferences.edit()
                    modifyBulk.putInt("KEY_PERMISSION_DIALOG", 1)
                    // commit writes synchronously, so the flag is stored before the dialog is
                    // hidden.
                    modifyBulk.commit()
                    showPermissionDialog.value = false
                }
            })
        }
    }
    // Keyed on Unit, this runs once when WelcomeScreen enters composition.
    LaunchedEffect(Unit) {
        delay(1000)
        // An absent key reads as 0, so a first launch shows the dialog; only 1 skips it.
        if (1 == ConfigDataPreferenceUtil.getInstance().preferences.getInt("KEY_PERMISSION_DIALOG", 0)) {
            openNextPage()
            AnalyticsTracker.trackEvent("Open_page")
        } else {
            AnalyticsTracker.trackEvent("first_open")
            showPermissionDialog.value = true
        }
        composeView.invalidate()
        composeView.requestLayout()
    }
}
