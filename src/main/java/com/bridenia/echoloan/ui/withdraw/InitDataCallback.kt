/*
 * Reacts to the bizId returned after a withdrawal submit. The value "0" navigates through
 * Nav.offAllTo to MainDestination(0). Any other non-empty value except "-1" records tracking
 * events, choosing the event name by isDoubleLoan, and calls Nav.replace with
 * DeductGuideDestination, passing the view model's rateCouponSelected as superProduct. An empty
 * bizId or "-1" does nothing.
 */
package com.bridenia.echoloan.ui.withdraw

import com.bridenia.echoloan.repository.LoanMainRepository
import com.bridenia.echoloan.ui.nav.DeductGuideDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.Nav

class InitDataCallback(private val viewModel: WithdrawLoanViewModel) : LoanMainRepository.WithDrawExecuteCallback {
    override fun onResult(bizId: String) {
        when {
            "0" == bizId -> {
                Nav.offAllTo(MainDestination(0))
            }
            bizId.isNotEmpty() && bizId != "-1" -> {
                LoanEventer.trackOrder("fb_mobile_add_to_wishlist", null)
                if (AccountManager.getInstance().isDoubleLoan()) {
                    LoanEventer.trackOrder("Reloan_submit_success", bizId);
                } else {
                    LoanEventer.trackOrder("Firstloan_submit_success", bizId);
                }
                Nav.replace(DeductGuideDestination(
                    fromScene = "loan_confirm",
                    superProduct = viewModel.rateCouponSelected
                ), false)
            }
        }
    }
}
