/*
 * Hosts a Compose navigation graph with default 300 ms slide-and-fade transitions and connects it
 * to shared navigation state. One effect collects NavChannel.intentFlow and passes each intent to
 * the controller through handleComposeNavigationIntent, but skips intents while the hosting
 * activity is finishing. A second effect watches the controller's back stack, logs each new entry
 * and sets EventTrackingManager.isNavigating to true. The caller's builder supplies the
 * destinations inside the NavHost.
 */
package com.ng.loan.dompet.nav

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bridenia.echoloan.ui.track.EventTrackingManager
import com.ng.loan.dompet.utils.LoggerUtils

/**
 * Forward transitions bring the new screen in from the right (offset it, the full width) and push
 * the old one left (-it). Pop transitions mirror this, so by default content moves in the
 * direction of navigation.
 */
@Composable
fun navAnimEffect(
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    startDestination: Any,
    alignment: Alignment = Alignment.Center,
    enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        { slideInHorizontally(tween(300)) { it } + fadeIn(animationSpec = tween(300)) },
    exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        { slideOutHorizontally(tween(300)) { -it } + fadeOut(animationSpec = tween(300)) },
    popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        { slideInHorizontally(tween(300)) { -it } + fadeIn(animationSpec = tween(300)) },
    popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        { slideOutHorizontally(tween(300)) { it } + fadeOut(animationSpec = tween(300)) },
    savedInstanceState: Bundle?,
    builder: NavGraphBuilder.() -> Unit
) {
    val context = LocalContext.current
    // The result is null when the context is not a ComponentActivity; the finishing check then
    // never applies and every intent is handled.
    val activity = context as? ComponentActivity
    val router = NavChannel.channel
    val flow = NavChannel.intentFlow
    // Keyed on activity, controller and flow, so collection restarts if any of them changes.
    LaunchedEffect(activity, controller, flow) {

        flow.collect { intent ->
            val a = activity
            // Navigation requests are ignored once the activity is finishing
            if (a != null && a.isFinishing) {
            } else {
                controller.handleComposeNavigationIntent(intent)
            }
        }
    }
    // Each emission sets isNavigating to true; nothing here resets it.
    LaunchedEffect(controller) {
        controller.currentBackStackEntryFlow.collect {
            val destination = it.destination.route
            val navigatorName = it.destination.navigatorName
            // Counts the destination's declared arguments, not the values passed in.
            val arguments = it.destination.arguments.size
            LoggerUtils.info(
                "Destination",
                "---isNavigating=true destination=$destination--$navigatorName--arguments=$arguments"
            )
            EventTrackingManager.isNavigating = true
        }
    }

    NavHost(
        navController = controller,
        startDestination = startDestination,
        modifier = modifier,
        contentAlignment = alignment,

        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
    ) {

        // Runs the caller's graph definition, which must register startDestination.
        builder()

    }
}
