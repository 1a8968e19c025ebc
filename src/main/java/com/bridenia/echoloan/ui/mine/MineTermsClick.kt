/*
 * Logs a terms_conditions button event for the Me page, then opens the terms through the
 * application instance.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.extension.openTerms
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

internal object MineTermsClick : () -> Unit {
    override fun invoke() {
        TrackEventHelper.trackButton(null, "Me", "terms_conditions")
        BaseApplication.instance.openTerms()
    }
}
