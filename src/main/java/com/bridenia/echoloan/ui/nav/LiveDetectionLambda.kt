/*
 * Builds a LiveDestination from a back stack entry's arguments, logs it, and shows
 * LiveDetectionScreen when a bizId is present.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.live.LiveDetectionScreen
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.LoggerUtils

internal val liveDetectionLambda:
        @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, backStackEntry ->

    val arguments = backStackEntry.arguments ?: Bundle()
    val destination = backStackEntry.destination

    val typeMap = destination.arguments.mapValues {
        // Argument names map to NavTypes so that decodeArguments reads each bundle value with its
        // declared type.
        it.value.type
    }

    val livenessDto = LiveDestination.serializer().decodeArguments(arguments, typeMap)
    LoggerUtils.error("LiveDestination", "livenessDto=${livenessDto}")


    livenessDto.bizId?.let {
        // When bizId is null, let yields null and nothing is rendered, so the elvis branch calls
        // INav.back() to leave this destination.
        LiveDetectionScreen(
            it,
            livenessDto.superProduct,
            livenessDto.liveStep,
            livenessDto.liveRemainingTimes
        )
    } ?: INav.back()

}
