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
import com.ng.loan.dompet.model.OrderType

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
    val scrollState = rememberScrollState()
    // Kept as local UI state rather than in uiState, so it starts checked each time this
    // composable enters composition. It is read only as the agree flag for the order-details
    // dialog.
    var agreementChecked by remember { mutableStateOf(true) }

    // The map passed in gets loan_type added before the page-view upload, so the uploaded event
    // carries the current order type.
    BaseScreen(
        isLoading = uiState.isLoading,
        pageTAG = "Order_confirmation_page",
        resumeClick = {
            it.put("loan_type", OrderType.getLoanType(AppDataManager.orderType))
            TrackEventHelper.trackPageViewUploadNow("Order_confirmation", it)
        }
    ) {
        Box(modifier = Modifier.fillMaxSize().background(Color(4293718008L))) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PageTitle(title = "", onBack = { onBack() })
                // weight(1f) gives the scrolling column only the height left under the title, so
                // the title stays fixed and verticalScroll gets a bounded height.
                Column(
                    modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        MainImageWithTexts(uiState = uiState)
                        DateRangeCard(orderDate = uiState.orderDate, dueDate = uiState.dueDate)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    LoanAmountSelector(
                        amount = uiState.amount,
                        minAmount = uiState.minAmount,
                        maxAmount = uiState.maxAmount,
                        onReduceClick = onReduceClick,
                        onAddClick = onAddClick
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    LoanTermSelector(
                        selectedTerm = uiState.termPeriod,
                        termOptions = uiState.termList,
                        recommendTermPeriod = uiState.recommendTermPeriod,
                        onTermSelected = onTermSelected,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Column {
                        // Shows the total eligibleAmount of all coupons; for example, 100 and 50
                        // show as "150". The checkbox and ticket icon are active only when at
                        // least one coupon exists.
                        OrderDetailItem(
                            title = "Coupon for increased amount",
                            value = if (uiState.increaseCoupons?.isNotEmpty() == true) "${uiState.increaseCoupons.sumOf { it.eligibleAmount }}" else "No coupons",
                            valueColor = Color(4280991999L),
                            showRightCheckbox = true,
                            checkboxChecked = uiState.isIncreaseCouponChecked,
                            onCheckedChange = onIncreaseCouponCheckedChange,
                            enabled = uiState.increaseCoupons?.isNotEmpty() == true,
                            showDescription = false,
                            hasTicketIcon = uiState.increaseCoupons?.isNotEmpty() == true
                        )
                        OrderDetailItem(
                            title = "Loan interest",
                            value = uiState.dailyRate,
                            valueColor = Color(4280406454L),
                            showRightCheckbox = false
                        )
                        // The tax row is omitted entirely when the fee is null or empty, rather
                        // than shown blank.
                        val docStampFee = uiState.docStampFee
                        if (!docStampFee.isNullOrEmpty()) {
                            OrderDetailItem(
                                title = "Tax",
                                value = docStampFee,
                                valueColor = Color(4280406454L),
                                showRightCheckbox = false,
                                showDescription = true,
                                descriptionTitle = "Tax:",
                                descriptionContent = "Taxes will be deducted from the amount disbursed to your bank account."
                            )
                        }
                        OrderDetailItem(
                            title = "Handling Fee",
                            value = uiState.feeAmount,
                            valueColor = Color(4280406454L),
                            showRightCheckbox = false,
                            showDescription = true,
                            descriptionContent = "The accumulated service charge shall be paid by the borrower, which is the cost that the Company charges the borrower, and this fee shall be paid out of the borrowed amount."
                        )
                        OrderDetailItem(
                            title = "Disbursement fee",
                            value = uiState.fastTransFee,
                            valueColor = Color(4282993711L),
                            showRightCheckbox = false,
                            showDescription = true,
                            descriptionTitle = "Disbursement fee",
                            descriptionContent = "To expedite the disbursement, ExampleLoan will offer the option for faster disbursement, with the fees paid directly and accurately reflected at the time of disbursement."
                        )
                        PromoCodeItem()
                        DashedDivider(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            color = Color(4290624489L),
                            thickness = 1.dp,
                            dashWidth = 8.dp,
                            dashGap = 4.dp
                        )
                        RepaymentAmountItem(
                            title = "Amount received",
                            repaymentAmount = uiState.repaymentAmount,
                            estimatedArrivalTime = uiState.fastTransTime,
                            onDetailClick = onOrderDetailClick
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // Falls back to "xxxx" when there is no selected card or no card number. The
                    // icon uses bankLogo unless it is empty or null, then iconUrl.
                    BottomConfirmationMethod(
                        selectedMethod = "Bank Card",
                        lastFourDigits = uiState.currentSelectBankCard?.bankCardNo?.let { AppUtilsKt.getLastFourDigitsBankNo(cardNo = it) } ?: "xxxx",
                        bankCardIcon = uiState.currentSelectBankCard?.bankLogo?.ifEmpty { uiState.currentSelectBankCard.iconUrl } ?: uiState.currentSelectBankCard?.iconUrl,
                        onBankClick = onBankClick,
                        remittanceLoading = uiState.remittanceLoading,
                        failMessage = uiState.failMessage
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }

    // The flag alone is not enough. With a null or empty card list nothing is shown, and the flag
    // stays set until dismissed elsewhere.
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

    // Without productTrial the dialog is skipped even when requested. A null amount becomes an
    // empty string.
    if (uiState.showOrderDetailDialog) {
        val productTrial = uiState.productTrial
        if (productTrial != null) {
            val amountText = uiState.amount ?: ""
            OrderDetailsDialog(
                amountText = amountText,
                productTrial = productTrial,
                agree = agreementChecked,
                onDismiss = onOrderDetailDismiss
            )
        }
    }
}

@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    color: Color = Color(4280406454L),
    thickness: Dp = 1.dp,
    dashWidth: Dp = 8.dp,
    dashGap: Dp = 4.dp
) {
    // The canvas height equals the stroke thickness, so the divider takes exactly that much
    // vertical space in the layout.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(thickness)
    ) {
        // Dashes repeat every dashWidth + dashGap. With the defaults at density 3, that is 24px
        // drawn and 12px blank, a 36px period starting with a dash at x = 0.
        val dashPathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(dashWidth.toPx(), dashGap.toPx()),
            phase = 0f
        )
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = thickness.toPx(),
            pathEffect = dashPathEffect
        )
    }
}

@Composable
fun WithdrawLoanScreen(bizId: String, entrySource: String = "") {
    // Scoped to the nearest ViewModelStoreOwner, so state survives recomposition and is shared
    // with other callers in the same scope.
    val viewModel: WithdrawLoanViewModel = viewModel()
    observeLifecycle(viewModel)
    // Each new uiState emission recomposes the content below.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on bizId so loading repeats when a different bizId arrives, even though the call
    // itself takes no argument.
    LaunchedEffect(bizId) {
        viewModel.loadOnEntry()
    }
    // Runs on first composition even with the default empty entrySource, and again whenever it
    // changes.
    LaunchedEffect(entrySource) {
        viewModel.loadEntrySource(entrySource)
    }

    // With enabled = false this handler never intercepts system back, so it falls through to the
    // next registered handler. onBackPressed runs here only through the title's back action.
    BackHandler(enabled = false) {
        viewModel.onBackPressed()
    }

    WithdrawLoanContent(
        uiState = uiState,
        onAddClick = { viewModel.onAddClick() },
        onReduceClick = { viewModel.onReduceClick() },
        onTermSelected = { viewModel.onTermSelected(it) },
        onIncreaseCouponCheckedChange = { viewModel.onIncreaseCouponChange(it) },
        onRateCouponCheckedChange = { viewModel.onRateCouponChange(it) },
        onAgreementCheckedChange = { viewModel.onAgreementChange(it) },
        onBankCardDismiss = { viewModel.onBankCardDismiss() },
        onBankClick = { viewModel.onBankClick() },
        onBankItemClick = { viewModel.onBankItemClick(it) },
        onBankAddAccountClick = { viewModel.onBankAddAccount() },
        onOrderDetailClick = { viewModel.onOrderDetailClick() },
        onOrderDetailDismiss = { viewModel.onOrderDetailDismiss() },
        onWithdrawClicked = { viewModel.onWithdrawClicked() },
        onShowPrivacyAgreement = { viewModel.onShowPrivacyAgreement() },
        onBack = { viewModel.onBackPressed() }
    )
}
