/*
 * Click handler for the coupons entry on the Me page. It records a tracking event, sends
 * logged-out users to login, and otherwise opens the coupon screen.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.CouponDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.INav

class CouponAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        // A null view model ends the click before anything is tracked.
        if (viewModel == null) return
        TrackEventHelper.trackButton(
            null, "Me", "My_coupons"
        )
        if (!AccountManager.getInstance().isLoggedIn()) {
            viewModel.toLogin()
            return
        }
        INav.navigateTo(CouponDestination)
    }
}
