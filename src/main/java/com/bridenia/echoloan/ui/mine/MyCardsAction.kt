/*
 * Click handler for the my-cards entry. It tracks the tap, routes logged-out users to login, and
 * then chooses between identity verification and bank selection.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.BasicInfoDestination
import com.bridenia.echoloan.ui.nav.SelectBankDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ToastUtil

class MyCardsAction(private val viewModel: MainViewModel?): () -> Unit {

    override fun invoke() {
        if (viewModel == null) return
        TrackEventHelper.trackButton(
            null, "Me", "my_cards"
        )
        if (!AccountManager.getInstance().isLoggedIn()) {
            viewModel.toLogin()
            return
        }
        // Null customer info, or a null or empty identity, counts as unverified, so the user gets
        // a toast and the basic info screen; otherwise the bank picker opens.
        if (AccountManager.getInstance().getCustomerInfo()?.identity.isNullOrEmpty()) {
            ToastUtil.showToast("Please real-name authentication first")
            INav.navigateTo(BasicInfoDestination(false))
        } else {
            INav.navigateTo(SelectBankDestination())
        }
    }

}
