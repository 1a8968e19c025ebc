/*
 * Builds a CreditWaitingDestination from a back stack entry's argument bundle and shows
 * CreditWaitingScreen with it. The destination's declared arguments supply the types used to
 * decode the bundle.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.process.CreditWaitingScreen

internal val creditWaitingLambda:
        @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, backStackEntry ->
    val arguments = backStackEntry.arguments ?: Bundle()
    val destination = backStackEntry.destination

    val typeMap = destination.arguments.mapValues {
        // Each argument name maps to its NavType, which decodeArguments uses to read that bundle
        // value.
        it.value.type
    }

    val creditWaiting = CreditWaitingDestination.serializer().decodeArguments(arguments, typeMap)
    creditWaiting.bizId?.let {
        // The screen shows only when bizId is non-null, and a null liveStep or isFirstToPage falls
        // back to "first" or true.
        CreditWaitingScreen(
            it, creditWaiting.superProduct, creditWaiting.liveStep ?: "first",
            creditWaiting.isFirstToPage ?: true
        )
    }
}
