package com.bridenia.echoloan.ui.nav

import androidx.navigation.toRoute
import com.bridenia.echoloan.ui.WebViewScreen

/**
 * Arguments are positional, so title, pageEventName and url must follow WebViewScreen's parameter order.
 */
internal data object NavLambda18 {

    /**
     * WebViewScreen
     */
    val lambda: NavLambda2 = { _, entry ->
        val destination = entry.toRoute<WebViewDestination>()
        WebViewScreen(
            destination.title,
            destination.pageEventName,
            destination.url
        )
    }
}
