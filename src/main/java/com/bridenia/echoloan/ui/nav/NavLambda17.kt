/*
 * Builds the deduct-guide destination's content by decoding the route's arguments and passing
 * fromScene, superProduct and source by name to DeductGuideScreen.
 */
package com.bridenia.echoloan.ui.nav

import androidx.navigation.toRoute
import com.bridenia.echoloan.ui.home.DeductGuideScreen

internal data object NavLambda17 {

    /**
     * DeductGuideScreen
     */
    val lambda: NavLambda2 = { _, entry ->
        val destination = entry.toRoute<DeductGuideDestination>()
        DeductGuideScreen(
            fromScene = destination.fromScene,
            superProduct = destination.superProduct,
            source = destination.source
        )
    }
}
