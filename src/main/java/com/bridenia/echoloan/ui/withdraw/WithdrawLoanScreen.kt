/*
 * Builds the loan withdrawal confirmation screen in Compose. WithdrawLoanScreen gets a
 * WithdrawLoanViewModel, collects its uiState, and turns each user action into a callback made
 * from that view model. It hands the state and callbacks to WithdrawLoanContent, which renders the
 * page inside BaseScreen. When the state asks for it, WithdrawLoanContent also overlays a bank
 * card picker or an order details dialog. Data flows one way: the view model owns the state,
 * callbacks feed changes back to it, and recomposition redraws the page, while DashedDivider is a
 * standalone drawing helper.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bridenia.echoloan.ui.BaseScreen
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.ui.dialog.BankCardsSelectionDialog
import com.bridenia.echoloan.ui.dialog.OrderDetailsDialog
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.OrderType
import kotlinx.coroutines.flow.update

/**
 * Renders only what uiState holds and reports every change through a callback, so this function
 * never alters the view model directly.
 */
@Composable
fun WithdrawLoanContent(
    uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    onAddClick: () -> Unit,
    onReduceClick: () -> Unit,
    onTermSelected: (Int) -> Unit,
    onIncreaseCouponCheckedChange: (Boolean) -> Unit,
    onRateCouponCheckedChange: (Boolean) -> Unit,
    onAgreementCheckedChange: (Boolean) -> Unit,
    onBankCardDismiss: () -> Unit,
    onBankClick: () -> Unit,
    onBankItemClick: (BankCardBean) -> Unit,
    onBankAddAccountClick: () -> Unit,
    onOrderDetailClick: () -> Unit,
    onOrderDetailDismiss: () -> Unit,
    onWithdrawClicked: () -> Unit,
    onShowPrivacyAgreement: () -> Unit,
    onBack: () -> Unit,
) {
    // Remembered here so the scroll position survives recomposition of the body.
    val scrollState = rememberScrollState()
    var agreementChecked by remember { mutableStateOf(true) }

    // Before uploading the page view at once, onPageEvent adds to the event map a loan type
    // derived from AppDataManager.orderType.
    BaseScreen(
        isLoading = uiState.isLoading,
        pageName = "Order_confirmation_page",
        onPageEvent = {
            it.put("loan_type", OrderType.getLoanType(AppDataManager.orderType))
            TrackEventHelper.trackPageViewUploadNow("Order_confirmation", it)
        }
    ) {
        // Agreement, coupons, terms, card and the Withdraw button: the body that renders uiState.
        WithdrawLoanContentBody(onBack, scrollState, uiState, onReduceClick, onAddClick, onIncreaseCouponCheckedChange, onTermSelected, onBankClick, onOrderDetailClick, onRateCouponCheckedChange, remember { mutableStateOf(true) }, onAgreementCheckedChange, onShowPrivacyAgreement, onWithdrawClicked)()
    }

    // The flag alone is not enough: the picker is drawn only when the list also holds at least one
    // card, so a null or empty list leaves the flag set but shows nothing.
    if (uiState.showBankCardDialog) {
        val bankCardList = uiState.bankCardList
        if (bankCardList != null && bankCardList.isNotEmpty()) {
            BankCardsSelectionDialog(
                bankCardList = bankCardList,
                onDismissRequest = onBankCardDismiss,
                onCardSelected = onBankItemClick,
                currentSelectBankCard = uiState.currentSelectBankCard,
                addAccount = onBankAddAccountClick
            )
        }
    }

    // The dialog also needs a product trial; a null amount does not hide it but is passed on as an
    // empty string.
    if (uiState.showOrderDetailDialog) {
        val productTrial = uiState.productTrial
        if (productTrial != null) {
            val amountText = uiState.amount ?: ""
            OrderDetailsDialog(
                loanAmount = amountText,
                trial = productTrial,
                hasTrialCoupons = productTrial.hasTrialCoupons,
                onDismiss = onOrderDetailDismiss
            )
        }
    }
}

/**
 * Draws a horizontal dashed line across the full available width, with the canvas as tall as the
 * stroke.
 */
@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    color: Color = Color(4280406454L),
    thickness: Dp = 1.dp,
    dashWidth: Dp = 8.dp,
    dashGap: Dp = 4.dp
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(thickness)
    ) {
        // With the defaults, each dash is 8dp followed by a 4dp gap, so the pattern repeats every
        // 12dp; phase 0 starts the line with a dash at the left edge.
        val dashPathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(dashWidth.toPx(), dashGap.toPx()),
            phase = 0f
        )
        // The line runs along y 0 of a canvas whose height equals thickness, so half of the stroke
        // falls above the canvas top.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = thickness.toPx(),
            pathEffect = dashPathEffect
        )
    }
}

/**
 * Entry point for the screen; bizId and entrySource serve only as keys for the start-up effects
 * below.
 */
@Composable
fun WithdrawLoanScreen(bizId: String, entrySource: String = "") {
    val viewModel: WithdrawLoanViewModel = viewModel()
    observeLifecycle(viewModel)
    // collectAsState makes each emission of uiState trigger recomposition of WithdrawLoanContent.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on bizId, so initialisation runs on first composition and again whenever bizId
    // changes, cancelling any run still in progress.
    LaunchedEffect(bizId) {
        initWithdrawLoanScreen(viewModel)
    }
    // Keyed separately on entrySource, so this effect restarts independently of the one above;
    // ConfirmOrderEffect returns a function that is invoked at once.
    LaunchedEffect(entrySource) {
        ConfirmOrderEffect(entrySource, viewModel)()
    }

    // With enabled set to false, this handler does not intercept back presses, so they pass to
    // other handlers or the default behaviour.
    BackHandler(enabled = false, onBack = BackPressHandler(viewModel))

    // Each handler factory receives the same view model. The only inline callback, order details
    // dismiss, clears showOrderDetailDialog in uiStateFlow, so the dialog check in
    // WithdrawLoanContent fails on the next recomposition.
    WithdrawLoanContent(
        uiState = uiState,
        onAddClick = WithdrawLoanAmountAdd(viewModel),
        onReduceClick = WithdrawLoanAmountReduce(viewModel),
        onTermSelected = WithdrawLoanSelectLoanTerm(viewModel),
        onIncreaseCouponCheckedChange = WithdrawLoanCouponChanged(viewModel),
        onRateCouponCheckedChange = WithdrawLoanRateCouponChanged(viewModel),
        onAgreementCheckedChange = WithdrawLoanSetAgreement(viewModel),
        onBankCardDismiss = WithdrawLoanTrackBankCardChooseAction(viewModel),
        onBankClick = BankCardClickHandler(viewModel),
        onBankItemClick = BankCardSelectedHandler(viewModel),
        onBankAddAccountClick = BindBankCardHandler(viewModel),
        onOrderDetailClick = OrderDetailsClickHandler(viewModel),
        onOrderDetailDismiss = { viewModel.uiStateFlow.update { it.copy(showOrderDetailDialog = false) } },
        onWithdrawClicked = ConfirmOrderHandler(viewModel),
        onShowPrivacyAgreement = LoanAgreementHandler(viewModel),
        onBack = LogBackClickHandler(viewModel)
    )
}
