/*
 * Wraps one WithdrawLoanUiState snapshot and the screen's callbacks as a composable function
 * object, so each invocation renders WithdrawLoanContent with exactly the values given at
 * construction. The uiState is public while the callbacks are private, so callers can read which
 * state an instance will draw but cannot swap its handlers.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.Composable
import com.ng.loan.dompet.model.BankCardBean

/**
 * Re-runs [WithdrawLoanContent] with the captured state and callbacks on recomposition.
 */
internal class WithdrawLoanContentLambda(
    val uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    private val onAddClick: () -> Unit,
    private val onReduceClick: () -> Unit,
    private val onTermSelected: (Int) -> Unit,
    private val onIncreaseCouponCheckedChange: (Boolean) -> Unit,
    private val onRateCouponCheckedChange: (Boolean) -> Unit,
    private val onAgreementCheckedChange: (Boolean) -> Unit,
    private val onBankCardDismiss: () -> Unit,
    private val onBankClick: () -> Unit,
    private val onBankItemClick: (BankCardBean) -> Unit,
    private val onBankAddAccountClick: () -> Unit,
    private val onOrderDetailClick: () -> Unit,
    private val onOrderDetailDismiss: () -> Unit,
    private val onWithdrawClicked: () -> Unit,
    private val onShowPrivacyAgreement: () -> Unit,
    private val onBack: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Every argument is forwarded by name without change, so showing a different state needs a
        // new instance, because uiState is a val and nothing here reads the view model again.
        WithdrawLoanContent(
            uiState = uiState,
            onAddClick = onAddClick,
            onReduceClick = onReduceClick,
            onTermSelected = onTermSelected,
            onIncreaseCouponCheckedChange = onIncreaseCouponCheckedChange,
            onRateCouponCheckedChange = onRateCouponCheckedChange,
            onAgreementCheckedChange = onAgreementCheckedChange,
            onBankCardDismiss = onBankCardDismiss,
            onBankClick = onBankClick,
            onBankItemClick = onBankItemClick,
            onBankAddAccountClick = onBankAddAccountClick,
            onOrderDetailClick = onOrderDetailClick,
            onOrderDetailDismiss = onOrderDetailDismiss,
            onWithdrawClicked = onWithdrawClicked,
            onShowPrivacyAgreement = onShowPrivacyAgreement,
            onBack = onBack,
        )
    }
}
