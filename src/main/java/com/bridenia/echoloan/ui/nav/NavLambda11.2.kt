/*
 * Shows DeleteAccountScreen for this navigation entry; the scope and entry parameters are accepted
 * but never read.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.mine.DeleteAccountScreen

internal object NavLambda11 {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DeleteAccountScreen()
    }
}
