/*
 * Renders the order list screen for its navigation entry; the back-stack entry passed in is not
 * read.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.mine.OrderListScreen

@Composable
internal fun AnimatedContentScope.NavLambda10(it: NavBackStackEntry) {
    OrderListScreen()
}
