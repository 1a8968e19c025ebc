/*
 * Builds the menu column of the mine screen from injected navigation callbacks and the screen's UI
 * state. Invoking the object composes a Column whose rows are drawn by menuItem or
 * menuItemWithBadge in a fixed top-to-bottom order. The order-status rows appear only while
 * uiState.isLogin is true. The privacy and terms rows call shared click functions instead of
 * injected callbacks.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bridenia.echoloan.viewmodel.MainViewModel

import com.ng.loan.dompet.R

class MineScreenColumnContent(
    private val toOrderListHistory:()->Unit,
    private val uiState: MainViewModel.MineUiState,
    private val toBankAccountPage:()->Unit,
    private val toCouponsPage:()->Unit,
    private val toQuestionAndAnswer:()->Unit,
    private val toSettingPage:()->Unit,
    private val judgeOrderStatus:()->Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            menuItem(
                R.drawable.ec_order_history,
                stringResource(R.string.text_order_history),
                toOrderListHistory,
                true
            )

            // The order-status rows show and hide instantly on login changes, because both
            // transitions are None.
            AnimatedVisibility(
                uiState.isLogin,
                enter = EnterTransition.None,
                exit = ExitTransition.None,
            ) {
                orderStatusItems(judgeOrderStatus)
            }

            menuItem(
                R.drawable.ec_my_cards, "My Cards", toBankAccountPage, true
            )
            // The lambda defers privacyPolicyClick to each tap; passing its result would run it
            // during composition.
            menuItem(
                R.drawable.ec_privacy_policy,
                stringResource(R.string.text_privacy_policy),
                { privacyPolicyClick() },
                true
            )

            menuItem(
                R.drawable.ec_terms, "Terms & Conditions", { termsConditionsClick() }, true
            )

            // This call takes the label before the icon and the callback last, unlike menuItem.
            // The badge count comes from uiState.couponSize.
            menuItemWithBadge("Coupons", R.drawable.ec_coupons, uiState.couponSize, true, toCouponsPage)

            menuItem(
                R.drawable.ec_faq, "FAQ", toQuestionAndAnswer, true
            )
            // Settings is the only row that passes false as the last argument; every row above
            // passes true.
            menuItem(
                R.drawable.ec_settings, "Settings", toSettingPage, false
            )
        }

    }
}
