package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.welcome.WelcomeScreen

/**
 * Welcome route content; the entry's arguments are never read.
 */
@Composable
private fun AnimatedContentScope.NavLambda1(it: NavBackStackEntry) {
    WelcomeScreen()
}
