/*
 * Hosts a Compose NavHost and runs two coroutines beside it: one collects intents from
 * NavChannel's shared flow and hands each to handleComposeNavigationIntent on the controller, the
 * other watches back-stack changes, logs each destination's route, navigator name and argument
 * count, then sets EventTrackingManager.isNavigating.
 */
package com.ng.loan.dompet.nav

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bridenia.echoloan.ui.track.EventTrackingManager
import com.ng.loan.dompet.utils.LoggerUtils

@Composable
fun NavEffect(
    navController: NavHostController = rememberNavController(),
    startDestination: Any,
    savedInstanceState: Bundle?,
    builder: NavGraphBuilder.() -> Unit
) {
    // Null when the context is not a ComponentActivity, in which case intents are applied without
    // the finishing check.
    val host = LocalContext.current as? ComponentActivity

    // Apply navigation intents unless the hosting activity is finishing
    LaunchedEffect(host, navController, NavChannel.intentFlow) {
        // Keyed on host, controller and flow, so the collector restarts if any of them changes; an
        // intent arriving while the activity is finishing is dropped, not queued.
        NavChannel.intentFlow.collect {
            if (host == null || !host.isFinishing) {
                navController.handleComposeNavigationIntent(it)
            }
        }
    }

    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow.collect { backEntry ->
            LoggerUtils.info("Destination", "---isNavigating=true destination=${backEntry.destination.route}--${backEntry.destination.navigatorName}--arguments=${backEntry.destination.arguments.size}")
            LoggerUtils.info("Destination", "Navigating to: ${backEntry.destination.route ?: "unknown"}")
            // Set to true on every emitted back-stack entry.
            EventTrackingManager.isNavigating = true
        }
    }

    NavHost(navController = navController, startDestination = startDestination, builder = builder)
}
