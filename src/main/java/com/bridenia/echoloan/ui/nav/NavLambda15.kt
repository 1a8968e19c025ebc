/*
 * Renders the permission screen for its navigation entry; the back-stack entry passed in is not
 * read.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.permission.PermissionScreen

@Composable
internal fun AnimatedContentScope.NavLambda15(it: NavBackStackEntry) {
    PermissionScreen()
}
