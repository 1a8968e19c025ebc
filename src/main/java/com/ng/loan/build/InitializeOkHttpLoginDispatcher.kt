/*
 * Reacts to login errors: when login is required it logs the account out and routes to phone
 * entry; when the account has an error it routes to main.
 */
package com.ng.loan.build

import android.app.Application
import com.ng.loan.dompet.config.AccountManager
import app.login.LoginErrorDispatcher

class InitializeOkHttpLoginDispatcher(private val application: Application) :
    LoginErrorDispatcher {

    override fun onLoginRequired() {
        AccountManager.getInstance().logout()
        RouterManager.navigateToInputPhone()
    }

    override fun onAccountError() {
        RouterManager.navigateToMain()
    }
}
