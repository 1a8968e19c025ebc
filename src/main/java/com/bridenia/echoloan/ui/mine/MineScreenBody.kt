/*
 * Builds the Me page body: MineScreenContent gets the scroll state, the UI state and one action
 * per menu entry, each built around the same view model, which may be null. The settings action is
 * written inline and does nothing when there is no view model.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import com.bridenia.echoloan.ui.nav.SettingDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.INav

internal class MineScreenBody(
    private val scrollState: ScrollState,
    private val uiState: MainViewModel.MineUiState,
    private val viewModel: MainViewModel?
) {
    @Composable
    operator fun invoke() {
        MineScreenContent(
            scrollState = scrollState,
            uiState = uiState,
            toLoginPage = OpenLoginAction(viewModel),
            toOrderListHistory = OrderHistoryAction(viewModel),
            toCouponsPage = CouponAction(viewModel),
            toBankAccountPage = MyCardsAction(viewModel),
            judgeOrderStatus = OfflineTransferAction(viewModel),
            toQuestionAndAnswer = FaqAction(viewModel),
            toSettingPage = {
                if (viewModel != null) {
                    // The event is logged before the login check, so taps by signed-out users are
                    // counted as well.
                    TrackEventHelper.trackButton(null, "Me", "Settings")
                    // Settings are only opened for a logged-in account
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        viewModel.toLogin()
                    } else {
                        INav.navigateTo(SettingDestination)
                    }
                }
            },
        )
    }
}
