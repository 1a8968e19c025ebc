/*
 * Logs a privacy_policy button event for the Me page, then opens the privacy policy through the
 * application instance.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.extension.openPrivacyPolicy
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

internal object MinePrivacyPolicyClick : () -> Unit {
    override fun invoke() {
        TrackEventHelper.trackButton(null, "Me", "privacy_policy")
        BaseApplication.instance.openPrivacyPolicy()
    }
}
