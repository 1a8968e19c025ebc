/*
 * Declares the content-lambda signature shared by the screen destinations here, and the feedback
 * destination, which ignores both the animation scope and the back-stack entry.
 */
package com.bridenia.echoloan.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.mine.FeedbackScreen

/**
 * 导航目的地的 Composable 内容 lambda 类型。
 */
internal typealias NavLambda2 = @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit

internal data object FeedbackNavLambda {

    /**
     * FeedbackScreen
     */
    val lambda: NavLambda2 = { _, _ ->
        FeedbackScreen()
    }
}
