/*
 * Backs a three-tab main screen: tab 0 is the loan home, tab 1 the bill list and any other tab the
 * personal page. fetchProducts loads one LoanMainBean, and handleOriginData uses selectedTab to
 * turn it into MainUiState cards, BillUiState rows through handleRepayOrders, or MineUiState
 * through loadMineInfo. Bill stage selection is kept in checkIndexArray and in mutable flags on
 * each OrderBean and RepaymentBean, and updateBillAmount recomputes a row's amount and coupon text
 * after each change. Lifecycle callbacks and updateCurrentTab start the loads, and the first
 * updateCurrentTab call only uses up the firstLoad flag.
 */
package com.bridenia.echoloan.viewmodel

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.ng.loan.dompet.commonui.ActivityStackManager
import kotlinx.coroutines.delay
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.bridenia.echoloan.repository.AdRepository
import com.bridenia.echoloan.repository.CouponRepository
import com.bridenia.echoloan.repository.MessageRepository
import com.bridenia.echoloan.repository.applyRefund
import com.bridenia.echoloan.repository.checkRefund
import com.bridenia.echoloan.repository.queryDeductCardDefault
import com.bridenia.echoloan.repository.queryLoanMain
import com.bridenia.echoloan.ui.home.ApplyClickAction
import com.bridenia.echoloan.ui.nav.CouponDestination
import com.bridenia.echoloan.ui.nav.CreditWaitingDestination
import com.bridenia.echoloan.ui.nav.OrderDetailDestination
import com.bridenia.echoloan.ui.nav.PermissionDestination
import com.bridenia.echoloan.ui.nav.LoginDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.ui.nav.OfflineTransferDestination
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.extension.orDefault
import com.ng.loan.dompet.commonui.extension.toIntOrZero
import com.ng.loan.dompet.commonui.trace.GeneralEventer
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.config.DeepLinkHelper
import com.ng.loan.dompet.config.PageAction
import com.ng.loan.dompet.config.LoanTips
import com.ng.loan.dompet.enumerate.OrderStatus
import com.ng.loan.dompet.enumerate.OrderUserStatus
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.model.CouponMapping
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.LoanMainBean
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.model.RepaymentBean
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.DateTool
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.utils.formatNgaNumber
import com.ng.loan.dompet.utils.sumOverdueBalance
import com.ng.loan.dompet.utils.validator.NGANumberValidator
import java.util.Calendar
import java.util.TimeZone
import java.util.TreeSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogConfig
import app.analytics.AnalyticsTracker
import app.analytics.FirebaseLogger

/**
 * Screens read four flows: main, bill, mine and tab state. The mutable flows behind them are
 * public too, and this class changes them only through update { copy(...) }.
 */
class MainViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle,
) : BaseCommonViewModel(application) {

    /**
     * Number of coupons returned by the last queryOrderAvailableCouponsList call. formatCouponText
     * shows it as "Available: N" when no coupon value applies.
     */
    var availableAmount = 0
    /**
     * Last status from checkRefund, or "-1" when that request fails. applyRefund chooses its
     * branch from this value.
     */
    private var refundStatus: String? = null
    /**
     * Set on the first onCustomerInfoLoaded, so checkWeakPermissions is raised only once for the
     * life of this view model.
     */
    var customerInfoLoaded = false
    var creditOrder: OrderBean? = null
    var mainOrder: OrderBean? = null
    /**
     * Only fetchProducts reads this, on tab 1: while it is true the next call skips the request
     * and clears it back to false.
     */
    var needsRefresh = false
    /**
     * Bill row whose amount takes coupon values into account. updateBillAmount sends this row
     * through updateCouponText, and other rows only get summed balances.
     */
    var couponIndex = 0
    /**
     * First entry of repayOrderList, kept when the home tab fills its repay card.
     */
    var repayOrder: OrderBean? = null
    /**
     * Last bean accepted by handleOriginData. On tab 1, updateCurrentTab reuses its repayOrderList
     * instead of sending a new request.
     */
    var loanMain: LoanMainBean? = null
    /**
     * Makes onCustomerInfoLoaded call BaseCommonViewModel.updateLocation only the first time.
     */
    var weakPermissionsChecked = false

    /**
     * Starts with the apply card shown, every dialog and other card hidden and all texts empty.
     * init then fills in the apply card texts.
     */
    val uiStateFlow = MutableStateFlow(
        MainUiState(
            isLoading = false,
            isRefreshing = false,
            showAccountDeletingDialog = false,
            showRefundDialog = false,
            showMessage = false,
            showMessageDot = false,
            showApplyCard = true,
            showApplyInfo = true,
            applyCardTitle = "",
            applyCardAmount = "",
            applyBtnText = "",
            notifyList = null,
            bannerImages = null,
            showUnderReviewCard = false,
            isLoanUnderReview = false,
            orderTips = "",
            showRefundBtn = false,
            underReviewLoanAmount = "",
            underReviewLoanPeriod = "",
            underReviewOrderStages = "",
            showAutoPaymentBtn = false,
            showRepayCard = false,
            isOverdue = false,
            repayAmount = "",
            repayDate = "",
            showCouponDialogType = "",
            clickApplyRequestStrongPermissions = false,
            checkWeakPermissions = false
        )
    )
    /**
     * Read-only view of uiStateFlow, built lazily on first access.
     */
    val uiState: StateFlow<MainUiState> by lazy { uiStateFlow.asStateFlow() }

    /**
     * The bill list stays null until handleRepayOrders emits orders.
     */
    val billStateFlow = MutableStateFlow(
        BillUiState(
            isLoading = false,
            isRefreshing = false,
            repayList = null,
            showRepayDialog = false,
            repayParam = null,
            repayPosition = 0
        )
    )
    val billUiState: StateFlow<BillUiState> by lazy { billStateFlow.asStateFlow() }

    val mineStateFlow = MutableStateFlow(
        MineUiState(
            isLoading = false,
            isLogin = false,
            showRepaymentTypeDialog = false,
            phone = "",
            userName = "",
            couponSize = "",
            version = "",
        )
    )
    /**
     * Read-only view of mineStateFlow, filled by loadMineInfo, queryCoupons and queryDeductCard.
     */
    val mineUiState: StateFlow<MineUiState> by lazy { mineStateFlow.asStateFlow() }

    // Repositories
    val couponRepo by lazy { CouponRepository(context) }
    /**
     * Like the coupon and ad repositories, this is built on first use from the base class context.
     */
    val msgRepo by lazy { MessageRepository(context) }
    val adRepo by lazy { AdRepository(context) }

    // Used to avoid double loading data
    var firstLoad = true

    /**
     * Flows over the saved-state keys "couponIds" and "worth", both empty by default. init
     * combines them with worthFlow below.
     */
    val couponIdsFlow = savedStateHandle.getStateFlow("couponIds", "")
    val worthFlow = savedStateHandle.getStateFlow("worth", "")

    /**
     * Read once through .value: the saved "select_tab" if one is stored, else the tab from the
     * MainDestination route. updateCurrentTab writes later changes back to that key.
     */
    var selectedTab: Int = savedStateHandle.getStateFlow(
        "select_tab",
        savedStateHandle.toRoute<MainDestination>().tab
    ).value
    /**
     * Seeded with the same tab as selectedTab. updateCurrentTab changes both together.
     */
    val tabStateFlow = MutableStateFlow(TabState(selectTab = selectedTab))
    val tabState: StateFlow<TabState> = tabStateFlow.asStateFlow()

    // A restart only refreshes the current tab once
    var pendingRestart = true

    init {
        LoggerUtils.info(
            "MainViewModel",
            "init--- def tab=${tabStateFlow.value} select_tab=${selectedTab}"
        )
        // At this point currentTab equals selectedTab and firstLoad is true, so the call changes
        // no tab and only clears firstLoad. No data request starts from here.
        updateCurrentTab(selectedTab, false)

        // Observe coupons chosen on the coupon page
        viewModelScope.launch {
            // combine emits when either saved-state key changes. The collector applies the coupon
            // to the couponIndex row and keeps the stage selection.
            combine(couponIdsFlow, worthFlow, CouponPairMapper()).collect(CouponSelectionCollector(this@MainViewModel))
        }
        // Default apply card: the BANNER_AMOUNT config value, or "8000" when it is missing, with
        // the apply-now texts. Lines below replace the raw amount with its formatted form.
        uiStateFlow.update {
            it.copy(
                showApplyCard = true,
                applyCardTitle = context.getString(R.string.loan_main_apply_tip2),
                applyCardAmount = AppConfigManager.getAppConfig()?.BANNER_AMOUNT.orDefault { "8000" },
                applyBtnText = context.getString(R.string.apply_now)
            )
        }
        // Reads the same config value again and passes it through formateMoney, so the card shows
        // the formatted amount from the start.
        val amount = AppConfigManager.getAppConfig()?.BANNER_AMOUNT.orDefault { "8000" }
        val formatted = NGANumberValidator().formateMoney(amount, false)
        uiStateFlow.update { it.copy(applyCardAmount = formatted) }

        collectLoadingState(LoadingStateToggler(this))
        // Sets showMessage at once and, for a logged-in user, starts the unread-count request.
        refreshMsgEntryDot()

        AnalyticsTracker.trackEvent("Product_page")
    }

    var couponCode: String? = ""
    var defaultCouponValue: String? = "0"

    // Selected stage indexes per repay order position
    val checkIndexArray: SparseArray<TreeSet<Int>> by lazy(LazyThreadSafetyMode.NONE) { SparseArray<TreeSet<Int>>() }

    /**
     * Only the first card from queryDeductCardDefault counts. A null result or an empty list keeps
     * the repayment type dialog hidden.
     */
    fun queryDeductCard() {
        launchRequest(
            { mainRepository.queryDeductCardDefault()?.firstOrNull() },
            onSuccess = { card -> mineStateFlow.update { it.copy(showRepaymentTypeDialog = card != null) } },
            onError = { },
            onFinally = { mineStateFlow.update { it.copy(isLoading = false) } }
        )
    }

    /**
     * A null or false result counts as a failure. On success the refund status is queried again,
     * so the refund button follows the new state.
     */
    fun handleRefundResult(result: Boolean?) {
        if (result == true) {
            ToastUtil.showToast("Refund application is processed.")
            checkRefund()
        } else {
            ToastUtil.showToast("Please try again")
        }
    }

    fun toLogin() {
        INav.navigateTo(LoginDestination(false, ""))
    }

    fun toOfflineTransfer() {
        INav.navigateTo(OfflineTransferDestination)
        GeneralEventer.trackWithOrderTypes("Offline_Repayment_click", OrderType.NORMAL.type)
    }

    /**
     * accountStatus "1" logs the user out and sends them to phone input before anything is stored,
     * so loanMain and the orders keep their old values.
     */
    fun handleOriginData(data: LoanMainBean?) {
        if (data?.accountStatus == "1") {
            AccountManager.getInstance().logout()
            AnalyticsTracker.setCustomerId("")
            RouterManager.navigateToInputPhone()
            return
        }
        // Stored before the tab branch, so tab switches and apply clicks can use this bean without
        // a new request.
        loanMain = data
        mainOrder = data?.mainOrderInfo
        creditOrder = data?.creditOrderList
        // Only the current tab is rebuilt. Other tabs refresh later through updateCurrentTab,
        // which reuses loanMain on tab 1.
        when (selectedTab) {
            0 -> {
                val order = mainOrder
                val blackInfo = data?.blackInfo
                // A blackInfo entry wins unless the main order is repaying or overdue. In that
                // case the reject card shows with blackExpiredTime as its tip, and the repay card
                // and order-state handling below are skipped.
                if (blackInfo != null && (order == null || !order.isStateRepayment && !order.isStateOverdue)) {
                    updateApplyState(blackInfo.blackExpiredTime, false)
                } else {
                    val repayOrderList = data?.repayOrderList
                    if (!repayOrderList.isNullOrEmpty()) {
                        val bean = repayOrderList[0]
                        repayOrder = bean
                        // The repay card follows only the first repay order. Any other status of
                        // that order, or an empty list, hides the card.
                        if (bean.isPendingRepayment()) {
                            // The exposure events fire only when the card moves from hidden to
                            // shown, not on every refresh that keeps it visible.
                            if (!uiStateFlow.value.showRepayCard) {
                                LoanEventer.trackLoanTypes("home_repay_exp", bean.orderType)
                                TrackEventHelper.trackPageView(null, "Home", "home_repay_exp")
                            }
                            // isOverdue is true when the status equals the PARTIAL or the OVERDUE
                            // description. The amount due is formatted with formateMoney, using
                            // false as its second argument.
                            uiStateFlow.update {
                                it.copy(
                                    showRepayCard = true,
                                    isOverdue = listOf(
                                        OrderStatus.PARTIAL.getmDesc(),
                                        OrderStatus.OVERDUE.getmDesc()
                                    ).contains(bean.status),
                                    repayAmount = NGANumberValidator().formateMoney(bean.amountDue, false),
                                    repayDate = bean.getLatestRepayDate()
                                )
                            }
                        } else {
                            uiStateFlow.update { it.copy(showRepayCard = false) }
                        }
                    } else {
                        uiStateFlow.update { it.copy(showRepayCard = false) }
                    }
                    when {
                        // With no main order, the apply card depends only on displayEntrance and
                        // creditNotExpired.
                        order == null -> updateApplyCard()
                        order.isStatUnderReview() -> {
                            val userStatus = order.userStatus
                            if (userStatus != null) {
                                // These four user statuses keep the apply card, and onApplyClick
                                // acts on each of them. Any other status, or a null one, shows the
                                // under-review card instead.
                                if (userStatus != OrderUserStatus.PUSH_DEVICE_DATA.code
                                    && userStatus != OrderUserStatus.LOAN_LIVENES_MODE.code
                                    && userStatus != OrderUserStatus.LOAN_CREDIT_EVALUATION.code
                                    && userStatus != OrderUserStatus.LOAN_CONFIRM.code
                                ) {
                                    updateApplyState(null, true)
                                } else {
                                    updateApplyCard()
                                    uiStateFlow.update { it.copy(showApplyCard = true, showUnderReviewCard = false) }
                                    // While credit is being evaluated, the button shows the
                                    // calculating text and a wait_credit_view status event is sent
                                    // with the current order type.
                                    if (userStatus == OrderUserStatus.LOAN_CREDIT_EVALUATION.code) {
                                        uiStateFlow.update {
                                            it.copy(
                                                showApplyInfo = true,
                                                applyBtnText = context.getString(R.string.loan_calculating)
                                            )
                                        }
                                        TrackEventHelper.trackStatus(
                                            mutableMapOf("orderType" to AppDataManager.orderType),
                                            "Home",
                                            "wait_credit_view"
                                        )
                                    }
                                }
                            } else {
                                updateApplyState(null, true)
                            }
                        }

                        order.isStateLoanIn() -> updateApplyState(null, true)
                        // A refused order with tips shows the reject card with those tips. Without
                        // tips it falls back to the ordinary apply card.
                        order.isStateRefused() -> {
                            if (!TextUtils.isEmpty(order.orderTips)) {
                                updateApplyState(order.orderTips, false)
                            } else {
                                updateApplyCard()
                            }
                        }

                        // Repaying and overdue orders both hide the review card. The apply card
                        // then depends on displayEntrance.
                        order.isStateRepayment -> showRepaymentState()
                        order.isStateOverdue -> showRepaymentState()
                        else -> updateApplyCard()
                    }
                }
                // Runs on every home refresh, whatever card was chosen above, and then ends the
                // pull-to-refresh state.
                refreshHomeExtras()
                uiStateFlow.update { it.copy(isRefreshing = false) }
            }

            // Bill tab: the repay orders are rebuilt, and any earlier stage selection is dropped.
            1 -> {
                LoggerUtils.error("MainViewModel", "REPAY handleOriginData----${data?.repayOrderList?.size}")
                handleRepayOrders(data?.repayOrderList)
            }

            else -> loadMineInfo()
        }
    }

    /**
     * A null result counts as zero coupons. The size is stored as text for the personal page.
     */
    fun queryCoupons(type: String) {
        launchRequest(
            { couponRepo.queryCoupons(type) },
            onSuccess = { coupons -> mineStateFlow.update { it.copy(couponSize = (coupons?.size ?: 0).toString()) } },
            onError = { },
            onFinally = { mineStateFlow.update { it.copy(isLoading = false) } }
        )
    }

    /**
     * Every status except "-1" and "3" shows the refund button. checkRefund passes "-1" on error,
     * so a failed check hides the button.
     */
    fun setRefundStatus(status: String?) {
        this.refundStatus = status
        uiStateFlow.update {
            it.copy(showRefundBtn = status != "-1" && status != "3")
        }
    }

    /**
     * When the config flag for closing the message centre passes, both the entry and its dot stay
     * hidden and no count is requested.
     */
    fun refreshMsgEntryDot() {
        val config = AppConfigManager.getAppConfig()
        if (Config.isPass(config?.APP_MSG_CENTER_CLOSE)) {
            uiStateFlow.update { it.copy(showMessage = false) }
            return
        }

        uiStateFlow.update { it.copy(showMessage = true) }
        if (AccountManager.getInstance().isLoggedIn()
            && !Config.isPass(AppConfigManager.getAppConfig()?.APP_MSG_CENTER_CLOSE)
        ) {
            // The dot shows only when the returned count is above zero. A null result or an error
            // leaves the dot as it was.
            launchRequest(
                { refreshMsgEntryDotCount() },
                onSuccess = { count -> uiStateFlow.update { it.copy(showMessageDot = (count?.count ?: 0) > 0) } },
                onError = { }
            )
        }
    }

    /**
     * Trace by tab: 0 and 2 always send the request. On 1, a running bill refresh or needsRefresh
     * skips it and clears needsRefresh, otherwise it sends. On 3 or higher it never sends, because
     * selectedTab != 1 is true.
     */
    fun fetchProducts() {
        if (selectedTab != 0 && selectedTab != 2
            && (billStateFlow.value.isRefreshing || needsRefresh || selectedTab != 1)
        ) {
            if (selectedTab == 1) {
                needsRefresh = false
            }
        } else {
            launchRequest(
                { mainRepository.queryLoanMain() },
                onSuccess = { model -> handleOriginData(model) },
                onError = { uiStateFlow.update { it.copy(isRefreshing = false) } },
                showLoading = { loading -> if (loading) billStateFlow.update { it.copy(isLoading = true) } },
                onFinally = {
                    billStateFlow.update { it.copy(isLoading = false, isRefreshing = false) }
                    uiStateFlow.update { it.copy(isRefreshing = false) }
                }
            )
        }
        // The home tab also checks refund status on every call, even while queryLoanMain is still
        // running.
        if (selectedTab == 0) checkRefund()
    }

    /**
     * Used when credit has not expired: the flow chart is hidden and the button shows the withdraw
     * text. The amount falls back to "8000.0" when displayAmount is missing.
     */
    fun creditNotExpired() {
        val amount = loanMain?.displayAmount.orDefault { "8000.0" }
        uiStateFlow.update {
            it.copy(
                showApplyInfo = false,
                applyCardTitle = context.getString(R.string.loan_main_apply_tip),
                applyCardAmount = NGANumberValidator().formateMoney(amount, false),
                applyBtnText = context.getString(R.string.loan_main_apply_withdraw)
            )
        }
    }

    /**
     * Coupons are queried on every call. The permission flag and the location update happen only
     * on the first call.
     */
    override fun onCustomerInfoLoaded(customerInfo: CustomerInfo?) {
        queryCoupons("1")
        if (!customerInfoLoaded) {
            customerInfoLoaded = true
            uiStateFlow.update { it.copy(checkWeakPermissions = true) }
        }
        if (!weakPermissionsChecked) {
            BaseCommonViewModel.updateLocation()
            weakPermissionsChecked = true
        }
        // LOAN_PAGE routes go to PushJumpPageHandler. Every other route goes to DeepLinkHelper
        // with type "2".
        val dispatch: (String, Map<String, Any?>?) -> Unit = { route, params ->
            if (route == PageAction.LOAN_PAGE.text) PushJumpPageHandler(this)(route, params)
            else DeepLinkHelper.navigateByAction("2", route)
        }
        LoggerUtils.info(
            "DeepLinkHelper",
            "dispatchPage: " + DeepLinkHelper.deepLinkActionType + " action=" + DeepLinkHelper.deepLinkAction
        )
        val action = DeepLinkHelper.deepLinkAction
        if (!action.isNullOrBlank()) {
            // Type "2" routes inside the app. Type "1" opens the action as a web page, but only
            // a page of the app's own site.
            if ("2" == DeepLinkHelper.deepLinkActionType) {
                dispatch(action, null)
            } else if ("1" == DeepLinkHelper.deepLinkActionType && DeepLinkHelper.isOwnSitePage(action)) {
                INav.navigateTo(WebViewDestination("", "", action))
            }
            // Both fields are cleared whatever the type was, so a pending deep link is handled at
            // most once, even when it is skipped.
            DeepLinkHelper.deepLinkActionType = null
            DeepLinkHelper.deepLinkAction = null
        }
    }

    /**
     * Copies the row at position, lets transform change its stage at indexInList, and emits the
     * new list. Returns false when nothing was emitted: no list, an index out of range, or stage 0
     * without shouldProcessExistingSelection.
     */
    fun updateRepaymentSelection(
        position: Int,
        indexInList: Int,
        shouldProcessExistingSelection: Boolean,
        transform: (OrderBean, List<RepaymentBean>, Int) -> OrderBean,
    ): Boolean {
        // Stage 0 can't be toggled by taps. This matches handleRepayOrders, which sets isEnabled
        // only for stages after the first.
        if (!shouldProcessExistingSelection && indexInList == 0) return false
        val current = billStateFlow.value.repayList ?: return false
        // The list and the changed order (with its stages) are copied, so the emitted state differs
        // from the previous one and the bill redraws.
        val list = current.toMutableList()
        if (position >= list.size) return false
        val bean = list[position].let { it.copy(repaymentList = it.repaymentList?.map { stage -> stage.copy() }) }
        val repaymentList = bean.repaymentList ?: return false
        if (indexInList >= repaymentList.size) return false
        list[position] = transform(bean, repaymentList, indexInList)
        billStateFlow.update { it.copy(repayList = list) }
        return true
    }

    /**
     * displayEntrance 1 shows the apply card, with creditNotExpired deciding between the withdraw
     * texts and the apply texts. Any other value hides both the apply card and the review card.
     */
    fun updateApplyCard() {
        if (loanMain?.displayEntrance == 1) {
            uiStateFlow.update { it.copy(showApplyCard = true, showUnderReviewCard = false) }
            loanMain?.let {
                if (it.creditNotExpired) {
                    creditNotExpired()
                } else {
                    creditApply()
                }
            } ?: creditApply()
        } else {
            uiStateFlow.update { it.copy(showApplyCard = false, showUnderReviewCard = false) }
        }
    }

    /**
     * Joins the indexs values of the first N stages, where N is the size of the set stored for
     * this position, separated by commas. For example, a set of two and stages with indexs 2 and 3
     * give "2,3". findCouponMapping compares this text with CouponMapping.indexes.
     */
    fun getSelectedIndexes(orderBean: OrderBean, currentPosition: Int): String {
        if (checkIndexArray.size() < currentPosition) return ""
        var result = ""
        val list = orderBean.repaymentList
        if (list != null) {
            val sb = StringBuilder()
            val size = checkIndexArray[currentPosition].size
            for (i in 0 until size) {
                if (sb.isNotBlank()) sb.append(",")
                sb.append(list[i].indexs.toString())
            }
            result = sb.toString()
        }
        LoggerUtils.error("MainViewModel", "REPAY getSelected----$result")
        return result
    }

    /**
     * True only when the stored set has as many entries as the order has stages after filtering.
     */
    fun isAllSelected(order: OrderBean, currentPosition: Int): Boolean {
        if (checkIndexArray.size() < currentPosition) return false
        var allSelected = false
        val treeSet = checkIndexArray[currentPosition]
        if (treeSet != null) {
            val repaymentList = order.repaymentList
            if (repaymentList != null && treeSet.size == repaymentList.size) {
                allSelected = true
            }
        }
        LoggerUtils.error("MainViewModel", "REPAY isAllSelected----$allSelected")
        return allSelected
    }

    /**
     * Sends "-1" on error, so the refund button is hidden whenever the check fails.
     */
    fun checkRefund() {
        launchRequest(
            { mainRepository.checkRefund() },
            onSuccess = { status -> setRefundStatus(status) },
            onError = { setRefundStatus("-1") },
            onFinally = { uiStateFlow.update { it.copy(isLoading = false) } }
        )
    }

    /**
     * A restart refreshes at most once, through pendingRestart. Calls that are not restarts are
     * never blocked.
     */
    fun updateCurrentTab(currentTab: Int, isReStart: Boolean = false) {
        if (isReStart) {
            if (!pendingRestart) return
            pendingRestart = false
        }

        LoggerUtils.error(
            "MainViewModel",
            "updateCurrentTab----currentTab=${currentTab}  selectTab=${selectedTab} isReStart=${isReStart} isFirstLoad=${firstLoad}"
        )
        // A real tab change updates the tab flow, the cached field and the saved "select_tab" key,
        // so the tab survives process recreation.
        if (currentTab != selectedTab) {
            tabStateFlow.update { it.copy(selectTab = currentTab) }
            selectedTab = currentTab
            LoggerUtils.error("MainScreen", "onTabChanged ==new=$currentTab")
            savedStateHandle["select_tab"] = currentTab
        }

        // The first call, made from init, stops here before any load.
        if (firstLoad) {
            firstLoad = false
            return
        }

        LoggerUtils.error(
            "MainViewModel",
            "updateCurrentTab after----\$${currentTab}  selectTab=${selectedTab} isReStart=${isReStart}"
        )
        // Tab 1 rebuilds the bill from the cached loanMain when one exists, and only requests when
        // it doesn't. Tab 2 fills the personal page without a request.
        when (selectedTab) {
            1 -> {
                val lm = loanMain
                if (lm == null) {
                    fetchProducts()
                } else {
                    handleRepayOrders(lm.repayOrderList)
                }
            }

            2 -> loadMineInfo()

            else -> fetchProducts()
        }
    }

    /**
     * Trace: "500" gives "-" followed by formateMoney("500", true). null, blank or "0" with
     * availableAmount 3 gives "Available: 3", and with 0 gives an empty string.
     */
    fun formatCouponText(v: String?): String {
        if (!v.isNullOrBlank() && v != "0") return "-${NGANumberValidator().formateMoney(v, true)}"
        return if (availableAmount > 0) "Available: $availableAmount" else ""
    }

    /**
     * Hides the review card first. After that it chooses the apply card exactly as updateApplyCard
     * does.
     */
    fun showRepaymentState() {
        uiStateFlow.update { it.copy(showUnderReviewCard = false) }
        if (loanMain?.displayEntrance == 1) {
            uiStateFlow.update { it.copy(showApplyCard = true, showUnderReviewCard = false) }
            loanMain?.let {
                if (it.creditNotExpired) {
                    creditNotExpired()
                } else {
                    creditApply()
                }
            } ?: creditApply()
        } else {
            uiStateFlow.update { it.copy(showApplyCard = false, showUnderReviewCard = false) }
        }
    }

    /**
     * Writes the result into the order's own amountText and couponText fields. The bill redraws
     * only when a new list is emitted afterwards.
     */
    fun updateBillAmount(order: OrderBean, position: Int) {
        val allSelect = isAllSelected(order, position)
        if (position == couponIndex) {
            updateCouponText(position, order, allSelect)
        } else {
            val amountText = calculateRepayAmount(position, order, allSelect)
            order.amountText = NGANumberValidator().formateMoney(amountText, false)
        }
    }

    /**
     * Amount, period and stage texts always come from mainOrder, even when bean carries the tips
     * for a reject card.
     */
    fun updateApplyState(bean: String?, status: Boolean) {
        uiStateFlow.update {
            it.copy(
                underReviewLoanAmount = NGANumberValidator().formateMoney(mainOrder?.applyAmount, true),
                underReviewLoanPeriod = mainOrder?.applyPeriod ?: "",
                underReviewOrderStages = mainOrder?.period + " stages"
            )
        }

        // true gives the review card (showReviewCard), with the auto-payment button only while the
        // main order is under review or in loan. false gives the reject card (showRejectCard) with
        // bean as its tips.
        if (status) {
            uiStateFlow.update {
                it.copy(
                    showApplyCard = false,
                    showUnderReviewCard = true,
                    isLoanUnderReview = true,
                    showAutoPaymentBtn = mainOrder?.isStatUnderReview() == true
                            || mainOrder?.isStateLoanIn() == true
                )
            }
        } else {
            uiStateFlow.update {
                it.copy(
                    showApplyCard = false,
                    showUnderReviewCard = true,
                    isLoanUnderReview = false,
                    orderTips = bean ?: "",
                    showAutoPaymentBtn = false
                )
            }
        }
    }

    /**
     * Flips only the tapped stage's expanded flag. Stage 0 is rejected, like a selection tap.
     */
    fun updateExpandStatus(position: Int, expendIndex: Int) {
        updateRepaymentSelection(position, expendIndex, false) { bean, repayments, index ->
            repayments[index].isExpanded = !repayments[index].isExpanded
            bean
        }
    }

    /**
     * Login comes first, then loaded data. Without loanMain the user only gets a retry toast.
     */
    fun onApplyClick() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            RouterManager.navigateToInputPhone()
            return
        }
        if (loanMain == null) {
            ToastUtil.showToast(context.getString(R.string.loan_text_try_again_layer))
            return
        }
        // Under review with a null userStatus does nothing. In-loan, repaying and overdue orders
        // also do nothing. Refused orders, other states and the no-order case go to goToApply.
        mainOrder?.let { order ->
            when {
                order.isStatUnderReview() -> order.userStatus?.let { userStatus ->
                    AppDataManager.setLastBizId(order.bizId)
                    val type = mainOrder!!.orderType
                    // The global order type follows the main order's type string, with NORMAL for
                    // anything that is neither LOAN_PLUS nor LOAN_MARKET.
                    AppDataManager.orderType =
                        if (type == OrderType.LOAN_PLUS.type) OrderType.LOAN_PLUS
                        else if (type == OrderType.LOAN_MARKET.type) OrderType.LOAN_MARKET
                        else OrderType.NORMAL
                    when (userStatus) {
                        OrderUserStatus.PUSH_DEVICE_DATA.code -> {
                            val tmpBizId = order.bizId
                            // fetchProducts runs in onFinally, so the home card is reloaded
                            // whether or not the device data upload succeeds.
                            launchRequest(
                                { pushOrderData(tmpBizId) },
                                onSuccess = { },
                                onError = { },
                                onFinally = { fetchProducts() },
                                showLoading = PushOrderDataLoadingSetter(this)
                            )
                        }

                        OrderUserStatus.LOAN_CREDIT_EVALUATION.code -> {
                            TrackEventHelper.trackStatus(
                                mutableMapOf("orderType" to AppDataManager.orderType),
                                "Home",
                                "wait_credit_click"
                            )
                            INav.navigateTo(CreditWaitingDestination(order.bizId, false, null, false))
                        }

                        OrderUserStatus.LOAN_CONFIRM.code -> {
                            INav.navigateTo(WithdrawLoanDestination(order.bizId))
                        }

                        else -> {
                            // Other statuses, including the liveness mode kept on the apply card,
                            // continue with the live record query. It is told whether the order is
                            // a market order.
                            val isMarket = order.orderType == OrderType.LOAN_MARKET.type
                            queryLiveRecordTask(order.bizId, "first", isMarket)
                        }
                    }
                }

                order.isStateLoanIn() -> Unit
                order.isStateRefused() -> goToApply()
                !order.isStateRepayment && !order.isStateOverdue -> goToApply()
                else -> Unit
            }
        } ?: goToApply()
    }

    // Amount shown for the selected stages of an order
    fun calculateRepayAmount(currentPosition: Int, bean: OrderBean, isAllSelected: Boolean): String {
        // All stages selected: the summed overdue balance. On the coupon row, a mapped coupon
        // amount above zero takes priority over defaultCouponValue, and defaultCouponValue is used
        // only when couponCode is also set.
        return if (isAllSelected) {
            var amount = sumOverdueBalance(bean)
            if (currentPosition == couponIndex) {
                val couponBean = findCouponMapping(bean, currentPosition)
                val couponAmountValue = couponBean?.couponAmount?.toDoubleOrNull() ?: 0.0
                val couponValue = defaultCouponValue
                val code = couponCode
                if ((!couponValue.isNullOrBlank() && !code.isNullOrBlank()) || couponAmountValue > 0.0) {
                    amount = if (couponAmountValue > 0.0) {
                        NumberUtils.subtract2(couponAmountValue.toString(), amount)
                    } else {
                        NumberUtils.subtract2(couponValue, amount)
                    }
                }
            }
            amount
        } else {
            // Not all selected: the set size minus one is the last stage summed. Trace: a set of 3
            // sums stages 0 to 2. An empty set gives -1, an empty range and "0.0". A missing set
            // sums only stage 0.
            val selectPosition = if (checkIndexArray.size() < currentPosition) 0
            else (checkIndexArray[currentPosition]?.size?.minus(1) ?: 0).also {
                LoggerUtils.error("MainViewModel", "REPAY getMaxCheckedIndex----$it")
            }
            var ov = "0.0"
            for (i in 0..selectPosition) {
                val overdueBalance = bean.repaymentList?.get(i)?.overdueBalance ?: ""
                ov = NumberUtils.add2(overdueBalance, ov)
            }
            ov.ifBlank { "0.0" }
        }
    }

    /**
     * "0" sends the refund request. "1" and "2" open the refund dialog, and "4" asks the user to
     * contact customer service. Any other status does nothing.
     */
    fun applyRefund() {
        if (refundStatus == "0") {
            launchRequest(
                { mainRepository.applyRefund() },
                onSuccess = { result -> handleRefundResult(result) },
                onError = { handleRefundResult(false) },
                onFinally = { uiStateFlow.update { it.copy(isLoading = false) } }
            )
        } else if (refundStatus == "1" || refundStatus == "2") {
            uiStateFlow.update { it.copy(showRefundDialog = true) }
        } else if (refundStatus == "4") {
            ToastUtil.showToast("Please contact our customer service.")
        }
    }

    /**
     * The checked stages always form a prefix. With four stages, checking stage 2 checks 0 to 2,
     * and unchecking it leaves only 0 and 1 checked.
     */
    fun multiSelectStage(position: Int, stage: Int) {
        updateRepaymentSelection(position, stage, false) { bean, repayments, index ->
            val selected = checkIndexArray[position] ?: TreeSet<Int>().also { checkIndexArray.put(position, it) }
            val check = !repayments[index].isChecked
            // Each change of isChecked is mirrored in checkIndexArray, which isAllSelected and
            // calculateRepayAmount read.
            repayments.forEachIndexed { i, repayment ->
                repayment.isChecked = if (check) i <= index else i < index
                if (repayment.isChecked) selected.add(i) else selected.remove(i)
            }
            // Runs on the copied bean before it is put into the list, so the emitted row already
            // has its new amount and coupon text.
            updateBillAmount(bean, position)
            bean
        }
    }

    /**
     * Ordinary apply card: flow chart shown, apply-now texts, and the amount falls back to
     * "8000.0".
     */
    fun creditApply() {
        val amount = loanMain?.displayAmount.orDefault { "8000.0" }
        uiStateFlow.update {
            it.copy(
                showApplyInfo = true,
                applyCardTitle = context.getString(R.string.loan_main_apply_tip2),
                applyCardAmount = NGANumberValidator().formateMoney(amount, false),
                applyBtnText = context.getString(R.string.apply_now)
            )
        }
    }

    /**
     * If several mappings match the selected indexes, the last one in bindCouponList wins. No
     * match gives null.
     */
    fun findCouponMapping(bean: OrderBean, currentPosition: Int): CouponMapping? {
        val indexes = getSelectedIndexes(bean, currentPosition)
        var couponBean: CouponMapping? = null
        bean.bindCouponList?.forEach { cm ->
            if (indexes == cm.indexes) couponBean = cm
        }
        return couponBean
    }

    /**
     * An account with accountStatus "0" only gets the deleting dialog, and nothing is tracked or
     * navigated.
     */
    fun goToApply() {
        if (loanMain?.accountStatus == "0") {
            uiStateFlow.update { it.copy(showAccountDeletingDialog = true) }
            return
        }
        TrackEventHelper.trackButtonUploadNow(null, "Home", "Apply_now")
        AnalyticsTracker.trackEvent("fb_mobile_add_to_cart")
        AnalyticsTracker.trackEvent("Apply_now_click")
        val doubleLoan = AccountManager.getInstance().getCustomerInfo()?.doubleLoan ?: 0
        // Any existing repay order makes the new application LOAN_PLUS.
        val type = if (!loanMain?.repayOrderList.isNullOrEmpty()) OrderType.LOAN_PLUS else OrderType.NORMAL
        AppDataManager.orderType = type
        val value = doubleLoan.toString()
        if (LogConfig.isDebug) {
            Log.i("EH0", "[event]-setUserProperty key = doubleLoan, value = $value")
        }
        FirebaseLogger.analytics?.setUserProperty("doubleLoan", value)
        AnalyticsTracker.setCommonParam(value, "doubleLoan")
        // Only a NORMAL application without doubleLoan 1 goes straight to the stored step.
        // Otherwise the strong-permission flag is raised, and it stays set until
        // onAllPermissionsGranted or onPermissionRefuse clears it.
        if (doubleLoan != 1 && type != OrderType.LOAN_PLUS) {
            RouterManager.navigateToStep(loanMain?.step.toIntOrZero())
        } else {
            uiStateFlow.update { it.copy(clickApplyRequestStrongPermissions = true) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        LoggerUtils.error("MainViewModel", "onCleared----")
    }

    override fun onCreate(owner: LifecycleOwner) {
        LoggerUtils.info("MainViewModel", "onCreate-----")
        // The customer query and the message dot run once per lifecycle creation. Product data
        // comes from onResume.
        queryCustomer()
        refreshMsgEntryDot()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        LoggerUtils.error("MainViewModel", "onPause----")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        LoggerUtils.error("MainViewModel", "onResume----")
        // The refresh flag is set before fetchProducts, and that request's onFinally or onError
        // clears it.
        uiStateFlow.update { it.copy(isRefreshing = true) }
        fetchProducts()
        // Re-enables LoanTips each time the screen resumes.
        LoanTips.tipEnabled = true
    }

    /**
     * Two passes. The first filters the stages of every order, and the second fills display fields
     * and the default selection. Both change the given OrderBean and RepaymentBean objects
     * directly.
     */
    fun handleRepayOrders(orders: List<OrderBean>?) {
        checkIndexArray.clear()
        orders?.forEach { ob ->
            val repayList = ArrayList<RepaymentBean>()
            // Taken from the stage count before filtering and never lowered, so "Stage i/N" keeps
            // the full plan length after settled stages are removed.
            ob.totalIndex = maxOf(ob.totalIndex, ob.repaymentList?.size ?: 0)
            var hasOverdue = false
            ob.repaymentList?.forEach { rb ->
                val state = rb.state
                // Settled stages are not shown
                if (state != 1 && state != 3 && state != 5 && state != 6) repayList.add(rb)
                // A stage with state 2 marks its order as hasOverdue.
                if (state == 2) hasOverdue = true
            }
            ob.repaymentList = repayList
            ob.hasOverdue = hasOverdue
        }

        if (!orders.isNullOrEmpty()) {
            orders.forEachIndexed { position, ob ->
                ob.repaymentList?.forEachIndexed { i, bean ->
                    bean.planTitle = "Stage " + bean.indexs + "/" + ob.totalIndex
                    bean.planAmount = formatNgaNumber(bean.shouldTotalAmount, true)
                    bean.planRepaymentDate = DateTool.getFormattedDate(bean.shouldTime ?: 0L)
                    bean.hasOverdue = bean.state == 2
                    // The first stage can't be unchecked, which updateRepaymentSelection also
                    // enforces by rejecting index 0.
                    bean.isEnabled = i != 0
                    var set = checkIndexArray[position]
                    if (set == null) {
                        set = TreeSet<Int>()
                        checkIndexArray.put(position, set)
                    }
                    // Stages with state 2, stages due today in GMT+1 and the first kept stage
                    // (while the set is still empty) are checked and expanded. Other stages are
                    // checked only if their index is already in the set.
                    if (bean.state != 2) {
                        val target = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"))
                        target.timeInMillis = bean.shouldTime ?: 0L
                        val today = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"))
                        val sameDay = target[Calendar.YEAR] == today[Calendar.YEAR]
                                && target[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
                        // The set was just cleared, and indexes are added in increasing order. So
                        // for states 2, 0, 0 with nothing due today, stage 0 is checked and stages
                        // 1 and 2 are not.
                        if (!sameDay && set.isNotEmpty()) {
                            bean.isChecked = set.contains(i)
                            bean.isExpanded = bean.isChecked
                        } else {
                            bean.isChecked = true; set.add(i); bean.isExpanded = true
                        }
                    } else {
                        bean.isChecked = true; set.add(i); bean.isExpanded = true
                    }
                    val list = ob.repaymentList
                    // The divider is hidden only under the last stage of the order.
                    bean.showLine = !(list != null && i + 1 == list.size)
                }
                // Amounts are computed here once without a coupon count. The success handler below
                // recomputes them after availableAmount is known.
                updateBillAmount(ob, position)
            }
            billStateFlow.update { it.copy(repayList = orders) }
            // Available coupons are queried only for the first order's bizId.
            val bizId = orders[0].bizId
            launchRequest(
                { queryOrderAvailableCouponsList(bizId) },
                onSuccess = { coupons ->
                    availableAmount = coupons?.size ?: 0
                    billStateFlow.value.repayList?.forEachIndexed { position, order ->
                        updateBillAmount(order, position)
                    }
                    updateRepaymentSelection(couponIndex, 0, true, CouponSelectionMapper(this))
                },
                onError = { },
                showLoading = { loading -> if (loading) billStateFlow.update { it.copy(isLoading = true) } },
                onFinally = { billStateFlow.update { it.copy(isLoading = false) } }
            )
        } else {
            // An empty or null list is emitted as it is, and the refresh flag is ended here. No
            // coupon request is sent.
            billStateFlow.update { it.copy(isRefreshing = false, repayList = orders) }
        }
    }

    /**
     * When all stages are selected, defaultCouponValue is used if the order has no bound coupons,
     * otherwise the matching mapping's amount. Partial selection always shows the available-count
     * text.
     */
    fun updateCouponText(position: Int, bean: OrderBean, isAllSelected: Boolean) {
        val couponText = if (isAllSelected) {
            val amount = if (bean.bindCouponList.isNullOrEmpty()) defaultCouponValue
            else findCouponMapping(bean, position)?.couponAmount ?: ""
            formatCouponText(amount)
        } else formatCouponText(null)
        val billAmount = calculateRepayAmount(position, bean, isAllSelected)
        val formatted = NGANumberValidator().formateMoney(billAmount, false)
        bean.couponText = couponText
        bean.amountText = formatted
    }

    /**
     * The login check is read once and decides both the phone text and isLogin.
     */
    fun loadMineInfo() {
        val login = AccountManager.getInstance().isLoggedIn()
        mineStateFlow.update { state ->
            var phone: String
            if (login) {
                phone = AppDataManager.getLoginPhone()
                if (!StringUtils.isBlank(phone)) {
                    // Keep the first three and up to the last three digits visible
                    try {
                        // A number shorter than three characters can't keep its first three. The
                        // exception leaves phone unmasked.
                        if (3 > phone.length) {
                            throw StringIndexOutOfBoundsException(3)
                        }
                        // Trace: 11 characters keep 3 at each end with 5 stars between. 5
                        // characters keep 3 and 2 with no stars. 3 characters stay unchanged.
                        val tail = if (6 > phone.length) phone.length - 3 else 3
                        val builder = StringBuilder()
                        builder.append(phone.substring(0, 3))
                        for (i in 0 until phone.length - 3 - tail) {
                            builder.append("*")
                        }
                        phone = builder.append(phone.substring(phone.length - tail, phone.length)).toString()
                    } catch (e: StringIndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            } else {
                phone = context.getString(R.string.mine_login_register)
            }
            val userName = AccountManager.getInstance().getCustomerInfo()?.realname ?: ""
            // A lookup failure or a null versionName leaves the version text empty.
            val version = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull()
            state.copy(
                isLogin = login,
                phone = phone,
                userName = userName,
                version = version ?: ""
            )
        }
        // The coupon count is refreshed each time the personal page loads, and queryCoupons also
        // clears isLoading.
        queryCoupons("1")
    }

    /** Banners and notices for the credit order's state (activity/list), then the daily coupon dialog check. */
    fun refreshHomeExtras() {
        FetchOrderStatusAction(this)()
        launchRequest({ queryCouponsList("1") }, QueryCouponsResultHandler(this), QueryCouponsErrorHandler, showLoading = QueryCouponsLoadingHandler(this))
    }

    /** An old customer whose page colour the config asks for: the plain card while location is not granted. */
    fun setOldUserStatus() {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        uiStateFlow.update { it.copy(isOldUserAndNoPermissions = !granted && !mainOrder?.bizId.isNullOrBlank()) }
    }

    fun openPermissionPage(context: Context) = INav.navigateTo(PermissionDestination)

    /**
     * Switches to the bill tab. updateCurrentTab then rebuilds the bill from loanMain or fetches
     * it.
     */
    fun repayLoan(context: Context) = updateCurrentTab(1)

    /** The under-review card's pay button: by the deduct card's state, the guide, a wait notice or the bill tab. */
    fun payOverdueLoan(context: Context) = launchRequest({ queryDeductCardList() }, QueryDeductCardResultHandler(this),
        QueryDeductCardErrorHandler, showLoading = QueryDeductCardLoadingHandler(this))

    /**
     * mainOrder is passed to the detail page as Gson JSON. A null order serialises as JSON null.
     */
    fun reloadOrderDetail(context: Context) = INav.navigateTo(OrderDetailDestination(Gson().toJson(mainOrder)))

    /**
     * Clears both permission flags before the apply action runs with the state captured when
     * permission was asked.
     */
    fun onAllPermissionsGranted(uiState: MainUiState) {
        uiStateFlow.update { it.copy(clickApplyRequestStrongPermissions = false, checkWeakPermissions = false) }
        ApplyClickAction(uiState, this)()
    }

    /**
     * Only clears the flags, so the permission request is not repeated until goToApply or the
     * first customer load raises a flag again.
     */
    fun onPermissionRefuse(uiState: MainUiState) {
        uiStateFlow.update { it.copy(clickApplyRequestStrongPermissions = false, checkWeakPermissions = false) }
    }

    /** The account is being deleted: the notice closes the app. */
    fun delayCloseApp() {
        uiStateFlow.update { it.copy(showAccountDeletingDialog = false) }
        viewModelScope.launch {
            delay(300)
            // The stack is copied before iterating, so activities can leave it while they finish.
            ActivityStackManager.activityStack.toList().forEach { (it as? Activity)?.finish() }
        }
    }

    /**
     * Only closes the refund dialog.
     */
    fun navigateToRefundScreen() = uiStateFlow.update { it.copy(showRefundDialog = false) }

    /**
     * An empty type hides the coupon dialog.
     */
    fun onCouponDialogClose() = uiStateFlow.update { it.copy(showCouponDialogType = "") }

    fun onCouponDialogCheck() = INav.navigateTo(CouponDestination)

    /**
     * repayList holds the same OrderBean objects that selection and amount code change in place.
     */
    data class BillUiState(
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val repayList: List<OrderBean>?,
        val showRepayDialog: Boolean,
        val repayParam: RepayParam?,
        val repayPosition: Int,
    )

    companion object {}

    /**
     * showUnderReviewCard together with isLoanUnderReview decides which card shows: the review
     * card or the reject card. isOldUserAndNoPermissions defaults to false, so the initial state
     * in this class leaves it out.
     */
    data class MainUiState(
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val showAccountDeletingDialog: Boolean,
        val showRefundDialog: Boolean,
        val showMessage: Boolean,
        val showMessageDot: Boolean,
        val showApplyCard: Boolean,
        val showApplyInfo: Boolean,
        val applyCardTitle: String,
        val applyCardAmount: String,
        val applyBtnText: String,
        val notifyList: List<*>?,
        val bannerImages: List<*>?,
        val showUnderReviewCard: Boolean,
        val isLoanUnderReview: Boolean,
        val orderTips: String,
        val showRefundBtn: Boolean,
        val underReviewLoanAmount: String,
        val underReviewLoanPeriod: String,
        val underReviewOrderStages: String,
        val showAutoPaymentBtn: Boolean,
        val showRepayCard: Boolean,
        val isOverdue: Boolean,
        val repayAmount: String,
        val repayDate: String,
        val showCouponDialogType: String,
        val clickApplyRequestStrongPermissions: Boolean,
        val checkWeakPermissions: Boolean,
        val isOldUserAndNoPermissions: Boolean = false,
    ) {
        /**
         * Review and reject cards never show together, because each needs the opposite value of
         * isLoanUnderReview.
         */
        val showReviewCard get() = showUnderReviewCard && isLoanUnderReview
        val showRejectCard get() = showUnderReviewCard && !isLoanUnderReview
        /**
         * The apply flow chart follows showApplyInfo, which creditNotExpired turns off.
         */
        val showApplyFlowChart get() = showApplyInfo
    }

    /**
     * phone holds either the masked login phone or the login/register prompt text, depending on
     * isLogin.
     */
    data class MineUiState(
        val isLoading: Boolean,
        val isLogin: Boolean,
        val showRepaymentTypeDialog: Boolean,
        val phone: String,
        val userName: String,
        val couponSize: String,
        val version: String,
    )

    /**
     * Wraps the selected tab index: 0 is home, 1 is bill, and any other value shows the personal
     * page.
     */
    data class TabState(
        val selectTab: Int,
    )
}
