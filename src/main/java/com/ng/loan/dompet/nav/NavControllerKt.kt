/*
 * Applies one NavIntent to a NavController. Back writes results into the previous entry's
 * savedStateHandle and then pops, To and Replace navigate forward with different back-stack
 * handling, and OffAllTo resets the stack unless the phone input screen is showing.
 */
package com.ng.loan.dompet.nav

import androidx.navigation.NavController
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.ng.loan.dompet.utils.LoggerUtils

fun NavController.handleComposeNavigationIntent(
    intent: NavIntent,
) {
    when (intent) {

        is NavIntent.Back -> {
            // Arguments go to the previous entry before the pop, so the screen being returned to
            // can read them; every key is turned into a string.
            intent.backArguments?.forEach {
                previousBackStackEntry?.savedStateHandle?.set(it.key.toString(), it.value)
            }

            val route = intent.route

            LoggerUtils.info("Destination", "intent.route=$route set back true")
            // The is_back flag is set on every Back intent. When there is no previous entry, the
            // ?. chain skips it.
            previousBackStackEntry?.savedStateHandle?.set("is_back", true)

            // With a route, the stack pops back to that destination, and inclusive removes that
            // destination too. Without a route, only the top entry is popped, and only if it has a
            // route.
            if (route != null) {
                popBackStack(route, inclusive = intent.inclusive)
            } else if (currentBackStackEntry?.destination?.route != null) {
                popBackStack()
            }

        }

        is NavIntent.To -> {
            navigate(intent.route) {
                intent.popUpToRoute?.let { route ->
                    LoggerUtils.info("Destination", "NavIntent.To popUpToRoute=$route----")
                    popUpTo(route) {
                        saveState = true
                        inclusive = intent.inclusive
                    }
                }
                launchSingleTop = intent.isSingleTop
                restoreState = true
            }
        }

        is NavIntent.Replace -> {
            navigate(intent.route) {
                launchSingleTop = intent.isSingleTop
                val route = currentBackStackEntry?.destination?.route
                LoggerUtils.info(
                    "Destination",
                    "NavIntent.Replace ===$route----"
                )
                // This runs inside the options builder, before navigate pushes the new route, so
                // the current screen is removed and the new one takes its place.
                if (currentBackStackEntry?.destination?.route != null) popBackStack()
            }
        }

        is NavIntent.OffAllTo -> {

            val cnClassName = currentDestination?.route ?: ""

            // Already on the phone number input screen: skip the reset
            if(cnClassName.contains(InputPhoneNumDestination::class.java.name)){
                return
            }

            navigate(intent.route){
                LoggerUtils.info("Destination", "NavIntent.OffAllTo graph.last()=${graph.last()}----")
                popUpTo(0) {
                    saveState = true
                    inclusive = true
                }
                launchSingleTop = true
                restoreState = true
            }
        }

    }

}
