package com.bridenia.echoloan.ui.nav

import androidx.navigation.toRoute
import com.bridenia.echoloan.ui.webViewScreen

/**
 * Arguments are positional, so url, title and source must follow webViewScreen's parameter order.
 */
internal data object NavLambda18 {

    /**
     * WebViewScreen
     */
    val lambda: NavLambda2 = { _, entry ->
        val destination = entry.toRoute<WebViewDestination>()
        webViewScreen(
            destination.url,
            destination.title,
            destination.source
        )
    }
}
