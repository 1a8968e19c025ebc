/*
 * Gives static access to account values held by AccountManager and to the signing switch in the
 * app config. Each getter reads the current singleton state on every call, so nothing is cached
 * here and the results follow later account changes.
 */
package com.ng.loan.dompet.commonui

import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.Config

object SwitchDispatcher {
    fun getCustomerId(): String? {
        return AccountManager.getInstance().getCustomerInfo().custId
    }

    @JvmStatic
    fun isSignOpen(): Boolean {
        // When getAppConfig() returns null, null is passed on to Config.isPass.
        return Config.isPass(AppConfigManager.getAppConfig()?.JNI_SIGN_OPEN)
    }

    fun getAccountToken(): String? {
        return AccountManager.getInstance().getStaticKey()
    }

    fun getAccountName(): String? {
        return AccountManager.getInstance().getUserNo()

    }

    fun getAccountPhone(): String? {
        return AccountManager.getInstance().getMid()

    }
}
