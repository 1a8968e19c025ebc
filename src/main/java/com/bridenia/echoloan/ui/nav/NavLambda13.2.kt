/*
 * Shows messageCenterScreen for this navigation entry; the scope and entry parameters are accepted
 * but never read here.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.mine.messageCenterScreen

internal object NavLambda13 {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        messageCenterScreen()
    }
}
