/*
 * Declares every destination of the app's navigation inside navAnimEffect, starting at the splash
 * destination. Each route type is paired with the content that renders it. Some content is a
 * stored lambda passed as content. Other routes call a helper with the back stack entry, or with
 * both the animated scope and the entry. One route, the upgrade prompt, is a dialog rather than a
 * full screen.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.ng.loan.dompet.nav.navAnimEffect

/**
 * The app's navigation graph: the welcome page first, then every route with the content its
 * NavLambda renders.
 */
@Composable
fun NavAnimGraph(savedInstanceState: Bundle?) {
    // savedInstanceState is passed along with the start destination so the graph can be set up
    // from the saved state.
    navAnimEffect(startDestination = SplashDestination, savedInstanceState = savedInstanceState) {
        composable<SplashDestination> { NavLambda1(it) }
        // Helpers sharing a name but taking one or two arguments are separate overloads.
        // NavLambda12(it) here is not the NavLambda12(this, it) used for coupons.
        composable<InputPhoneNumDestination> { NavLambda12(it) }
        composable<LoginDestination>(content = NavLambda21.lambda)
        composable<WebViewDestination>(content = NavLambda18.lambda)
        composable<OrderListDestination> { NavLambda10(it) }
        composable<OrderDetailDestination> { NavLambda11(it) }
        // this is the animated content scope of the destination, passed along with the back stack
        // entry.
        composable<CouponDestination> { NavLambda12(this, it) }
        composable<MessageCenterDestination> { NavLambda13(this, it) }
        composable<FeedbackDestination> { FeedbackNavLambda.lambda(this, it) }
        composable<DeleteAccountDestination> { NavLambda11(this, it) }
        composable<ContactUsDestination> { NavLambda15(this, it) }
        composable<SettingDestination> { NavLambda5(this, it) }
        composable<SelectBankDestination> { NavLambda13(it) }
        composable<MainDestination>(content = NavLambda22.lambda)
        composable<PermissionDestination> { NavLambda15(it) }
        // As a dialog, the upgrade prompt is drawn over the current destination, which stays on
        // the back stack underneath.
        dialog<UpgradeDestination>(content = NavLambda20.lambda)
        composable<BasicInfoDestination> { NavLambda6(this, it) }
        composable<PersonalInfoDestination> { NavLambda7(this, it) }
        composable<WorkInfoDestination> { NavLambda8(this, it) }
        composable<BindBankCardDestination> { NavLambda9(this, it) }
        composable<CreditWaitingDestination> { creditWaitingLambda(this, it) }
        composable<WithdrawLoanDestination> { NavLambda14(it) }
        // Passed directly as the destination content, like the other .lambda values.
        composable<LiveDestination>(content = liveDetectionLambda)
        composable<ChooseCouponsDestination> { NavLambda16(it) }
        composable<DeductGuideDestination>(content = NavLambda17.lambda)
        composable<AutomaticRepaymentDestination>(content = NavLambda19.lambda)
        composable<OfflineTransferDestination> { NavLambda14(this, it) }
    }
}
