/*
 * Opens the login screen with the register flag and phone number taken from the route, after
 * logging the decoded destination as a debug message.
 */
package com.bridenia.echoloan.ui.nav

import androidx.navigation.toRoute
import com.bridenia.echoloan.ui.login.LoginScreen
import com.ng.loan.dompet.utils.LoggerUtils

internal data object NavLambda21 {

    /**
     * LoginScreen
     */
    val lambda: NavLambda2 = { _, entry ->
        val destination = entry.toRoute<LoginDestination>()
        LoggerUtils.debug("LoginDestination", "argumentsBean=$destination")
        LoginScreen(isRegister = destination.isRegister, phone = destination.phone)
    }
}
