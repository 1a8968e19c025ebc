/*
 * Click handler for the FAQ entry. After a null check and a tracking event, it opens a web page
 * titled "FAQ".
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.nav.INav

class FaqAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        if (viewModel == null) return
        TrackEventHelper.trackButton(null, "Me", "Faq")
        // When Constants.faqUrl is null, the tap is still tracked but no page opens.
        Constants.faqUrl?.let { webUrl ->
            INav.navigateTo(WebViewDestination("FAQ", "", webUrl))
        }
    }
}
