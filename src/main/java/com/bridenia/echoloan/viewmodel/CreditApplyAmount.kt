/*
 * Supplies the apply amount by handing the config's BANNER_AMOUNT to orDefault with the fallback
 * supplier.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.commonui.extension.orDefault
import com.ng.loan.dompet.config.AppConfigManager

object CreditApplyAmount : () -> String {
    override fun invoke(): String {
        val config = AppConfigManager.getAppConfig()
        val fallback = CreditApplyFallbackAmount
        // The safe call yields null when no app config is loaded.
        return orDefault(config?.BANNER_AMOUNT, fallback)
    }
}
