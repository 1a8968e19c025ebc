/*
 * Passes the back-stack entry unchanged to MainScreen.
 */
package com.bridenia.echoloan.ui.nav

import com.bridenia.echoloan.ui.home.MainScreen

internal data object NavLambda22 {

    /**
     * MainScreen
     */
    val lambda: NavLambda2 = { _, entry ->
        MainScreen(entry)
    }
}
