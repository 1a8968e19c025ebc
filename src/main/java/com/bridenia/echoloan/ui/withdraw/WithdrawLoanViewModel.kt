/*
 * Holds the withdrawal screen's working data and publishes it as one immutable WithdrawLoanUiState
 * through a StateFlow that the handler classes in this package also update. A product list goes
 * through applyProductList, which picks the default product, builds both coupon views and calls
 * configureAmountRange. That method builds the ascending amount options, and setAmountOptions then
 * sets the amount to the top option, refreshes the step buttons and copies the first due term into
 * productDetailBean. fetchTrial and the amount steppers read that state, so the product list has
 * to be applied first.
 */
package com.bridenia.echoloan.ui.withdraw

import app.analytics.AnalyticsTracker
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.bridenia.echoloan.repository.BankCardRepository
import com.bridenia.echoloan.repository.WithdrawRepository
import com.bridenia.echoloan.viewmodel.BaseCommonViewModel
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.ProdectDetailBean
import com.ng.loan.dompet.model.ProductTrial
import com.ng.loan.dompet.model.ProductsModel
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.formatNairaAmount
import com.ng.loan.dompet.utils.validator.NGANumberValidator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawLoanViewModel(application: Application) : BaseCommonViewModel(application) {
    val logTag: String = "WithdrawLoanViewModel"
    /**
     * Used as the single option when the selected product has no usable range and
     * grantcreditAmount is missing or unparsable.
     */
    val defaultAmount: Int = 4200
    val withdrawRepository = WithdrawRepository(application)
    val bankCardRepository = BankCardRepository(application)

    val productList = arrayListOf<ProductsModel>()
    /**
     * Request payload for fetchTrial, filled by fillProductDetail and setAmount.
     */
    val productDetailBean = ProdectDetailBean()
    /**
     * Ascending loan amounts. The list is empty until setAmountOptions runs, and getMaxAmount and
     * canStepAmount read its ends.
     */
    var amountOptions: List<Int> = arrayListOf()

    /**
     * Changed only through setAmount, which ignores values of zero or below.
     */
    var amount = 0
        private set
    var selectedProduct: ProductsModel? = null

    /**
     * Results of the coupon checks in applyProductList; refreshCouponFlags copies both onto the
     * selected product.
     */
    var rateCouponEnabled = false
    var increaseCouponEnabled = false

    /**
     * Written by BankCardListHandler on each query result.
     */
    var bankCardList: List<BankCardBean>? = null
    var selectedBankCard: BankCardBean? = null

    var selectedProductIndex = 0
    /**
     * Passed as superProduct to the deduct guide by InitDataCallback.
     */
    var rateCouponSelected = false
    /**
     * Tracking fields kept in insertion order: BankCardListHandler adds startTime when the picker
     * opens, and trackBankCardChoose adds endTime and mid, then sends them.
     */
    val trackingParams: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Writable state shared with the handler classes. The decrease button starts enabled and the
     * increase button disabled until updateSeekBarState runs.
     */
    val uiStateFlow = MutableStateFlow(
        WithdrawLoanUiState(
            isLoading = false,
            amount = null,
            reduceAmountIsEnabled = true,
            addAmountIsEnabled = false,
            initIncreaseCoupon = CouponViewInfo(),
            initRateCoupon = CouponViewInfo(),
            loanTerms = arrayListOf(),
            selectedTermIndex = 0,
            maxItemsInEachRow = 3,
            bankAccount = "",
            orderStage = "",
            bankCardList = arrayListOf(),
            showBankCardDialog = false,
            showOrderDetailDialog = false,
            productTrial = null,
            agreementChecked = false,
            currentSelectBankCard = "",
        )
    )

    val uiState: StateFlow<WithdrawLoanUiState> = uiStateFlow.asStateFlow()

    override fun onCreate(owner: LifecycleOwner) {
        collectLoadingState(OnCreateLoading(this))
    }

    /**
     * Submits the application through mainRepository with the superProduct flag and returns
     * nothing to the caller.
     */
    suspend fun confirmOrder(superProduct: Boolean) {
        val repository = mainRepository;
        repository.submitApplication(superProduct);
    }

    /**
     * Requests a trial for productDetailBean.did and the current amount, so fillProductDetail must
     * have run first. Coupon ids are sent as strings, and a null coupon list stays null.
     */
    suspend fun fetchTrial(rateCoupon: ArrayList<Long>?): ProductTrial? {
        LoggerUtils.info(
            logTag,
            "fetchTrial productDetailBean.did=" + productDetailBean.did
        )
        LoggerUtils.info(logTag, "fetchTrial amount=$amount")
        return withdrawRepository.fetchTrial(
            productDetailBean.did,
            amount.toString(),
            rateCoupon?.map { it.toString() }
        )
    }

    /**
     * Moves one position through amountOptions. With options [1500, 2000, 3000]: (2000, true)
     * gives 3000, (3000, true) stays 3000, (1500, false) stays 1500, and an amount not in the list
     * comes back unchanged.
     */
    fun stepAmount(i: Int, isIncrease: Boolean): Int {
        val indexOf: Int = amountOptions.indexOf(i)
        return if (indexOf == -1) {
            i
        } else if (isIncrease) {
            if (indexOf < amountOptions.size - 1) amountOptions[indexOf + 1] else i
        } else if (indexOf > 0) {
            amountOptions[indexOf - 1]
        } else {
            i
        }
    }

    suspend fun loadProducts(): List<ProductsModel>? {
        return withdrawRepository.queryProductsList()
    }

    /**
     * Sends the picker timing with mid, then closes the bank card dialog.
     */
    fun trackBankCardChoose() {
        trackingParams["endTime"] = System.currentTimeMillis().toString() + ""
        val mid: String = AccountManager.getInstance().getMid()
        trackingParams["mid"] = mid
        AnalyticsTracker.trackEventWithType(
            trackingParams,
            "bankcard_choose",
            "INPUT"
        )
        uiStateFlow.update { it.copy(showBankCardDialog = false) }
    }

    /**
     * Replaces productList, selects the default product and builds the coupon views before
     * configuring amounts. ProductListHandler passes this same view model as the argument.
     */
    fun applyProductList(withdrawLoanViewModel: WithdrawLoanViewModel, data: ArrayList<ProductsModel>) {
        withdrawLoanViewModel.productList.clear()
        withdrawLoanViewModel.productList.addAll(data)
        uiStateFlow.update {
            it.copy(loanTerms = withdrawLoanViewModel.productList)
        }

        // The last product flagged isDefaultSelect wins, and the first is used when none is
        // flagged, so data must not be empty.
        var selectedIndex = 0
        data.forEachIndexed { index, productsModel ->
            if (productsModel?.isDefaultSelect == true) {
                selectedIndex = index
            }
        }

        val model = data[selectedIndex]
        withdrawLoanViewModel.selectedProduct = model
        withdrawLoanViewModel.selectedProductIndex = selectedIndex


        // Two or fewer terms are laid out two per row; more are laid out three per row.
        if (data.size <= 2) {
            uiStateFlow.update {
                it.copy(
                    selectedTermIndex = withdrawLoanViewModel.selectedProductIndex,
                    maxItemsInEachRow = 2
                )
            }
        } else {
            uiStateFlow.update {
                it.copy(
                    selectedTermIndex = withdrawLoanViewModel.selectedProductIndex,
                    maxItemsInEachRow = 3
                )
            }
        }

        val product = withdrawLoanViewModel.selectedProduct
        val increaseCoupon = CouponViewInfo();
        LoggerUtils.info(
            logTag,
            "handleIncreaseCoupon,product?.pureCouponAmount?=" + product?.getPureCouponAmount()
        )

        // A blank coupon amount counts as no increase coupon.
        val couponAmount = product?.getPureCouponAmount()?.takeIf { it.isNotEmpty() }
        if (product != null && couponAmount != null) {
            increaseCoupon.amount = couponAmount
            // The date is epoch milliseconds shown as HH:mm:ss dd-MM-yyyy in GMT+1; for example, 0
            // gives 01:00:00 01-01-1970.
            val formattedDate = product.getPureIncreaseCouponDate()?.let { date ->
                val sdf =
                    SimpleDateFormat("HH:mm:ss dd-MM-yyyy", NGANumberValidator().locale)
                sdf.timeZone = TimeZone.getTimeZone("GMT+1:00")
                sdf.format(Date(date.toLong()))
            }
            increaseCoupon.date = formattedDate ?: ""

            product.enableCoupon(true)
            increaseCoupon.enableCoupon = true
            withdrawLoanViewModel.increaseCouponEnabled = true
        } else {
            product?.enableCoupon(false)
            withdrawLoanViewModel.increaseCouponEnabled = false
        }

        uiStateFlow.update { it.copy(initIncreaseCoupon = increaseCoupon) }

        LoggerUtils.info(logTag, increaseCoupon.toString())
        val product1 = withdrawLoanViewModel.selectedProduct
        // Switched on unconditionally here; refreshCouponFlags below resets it from
        // rateCouponEnabled.
        product1?.enableRateCoupon(true)
        val rateCoupon = CouponViewInfo()
        withdrawLoanViewModel.selectedProduct?.rateCoupon?.let { coupon ->
            rateCoupon.amount = coupon.couponTypeName + " -" + coupon.worth?.formatNairaAmount()
            // Percent-type rate deduction coupons show the raw worth followed by % instead of the
            // naira format.
            if ("rate_deduction_coupon" == coupon.couponTypeCode && "percent" == coupon.couponUsage  ) {
                rateCoupon.amount = coupon.couponTypeName+" -" + coupon.worth + "%";
            }
            // rate is always worth with a % suffix, whatever the coupon type.
            rateCoupon.rate = coupon.worth.toString() + "%";
            rateCoupon.enableCoupon = true;
            withdrawLoanViewModel.rateCouponEnabled = true
        } ?: run {
            rateCoupon.enableCoupon = false;
            withdrawLoanViewModel.rateCouponEnabled = false;
        }
        LoggerUtils.info(logTag, rateCoupon.toString())
        uiStateFlow.update { it.copy(initRateCoupon = rateCoupon) }
        // Runs after both coupon checks, so the product ends up with the computed flags.
        withdrawLoanViewModel.refreshCouponFlags()
        // Amounts are derived last, from the product just selected.
        configureAmountRange()
    }


    /**
     * Reapplies the stored coupon flags to the selected product and does nothing when no product
     * is selected.
     */
    fun refreshCouponFlags() {
        selectedProduct?.enableCoupon(increaseCouponEnabled)
        selectedProduct?.enableRateCoupon(rateCouponEnabled)
    }


    /**
     * Copies the first due term and the current amount into productDetailBean. With no selected
     * product or due list, the bean keeps its previous values.
     */
    fun fillProductDetail() {
        selectedProduct?.productDueList?.get(0)?.let { term ->
            productDetailBean.did = term.did;
            productDetailBean.paidType = term.paidType;
            productDetailBean.productDueFeeList = term.productDueFeeList;
            productDetailBean.loanAmount = amount.toString();
            productDetailBean.productsModel = selectedProduct;
        };
    }

    /**
     * Mutable holder that applyProductList fills before placing it in the UI state.
     */
    data class CouponViewInfo(
        var amount: String = "",
        var date: String = "",
        var rate: String = "",
        var enableCoupon: Boolean = false
    )

    data class WithdrawLoanUiState(
        val isLoading: Boolean,
        val amount: String?,                                    // Amount string
        val reduceAmountIsEnabled: Boolean,
        val addAmountIsEnabled: Boolean,
        val initIncreaseCoupon: CouponViewInfo,
        val initRateCoupon: CouponViewInfo,
        val loanTerms: List<ProductsModel>,
        val selectedTermIndex: Int,           // Selected index
        val maxItemsInEachRow: Int,
        val bankAccount: String,
        val orderStage: String,
        val bankCardList: List<BankCardBean>?,
        val showBankCardDialog: Boolean,
        val showOrderDetailDialog: Boolean,
        val productTrial: ProductTrial?,
        val agreementChecked: Boolean,
        val currentSelectBankCard: String,
    )


    /**
     * 80% of the highest option, truncated: a top option of 5000 gives 4000. Needs a non-empty
     * amountOptions.
     */
    fun getMaxAmount(): Int = (amountOptions.last() * 0.8).toInt()

    /**
     * Decrease is enabled unless amount is the lowest option, and increase unless it is the
     * highest; with a single option both are disabled.
     */
    fun updateSeekBarState() {
        uiStateFlow.update { state ->
            state.copy(
                reduceAmountIsEnabled = canStepAmount(amount, isIncrease =  false),
                addAmountIsEnabled = canStepAmount(amount, isIncrease =  true)
            )
        }
    }

    /**
     * Compares only with the list ends, so an amount not in the list reports true in both
     * directions.
     */
    fun canStepAmount(amount: Int, isIncrease: Boolean): Boolean {
        val hasNext = if (isIncrease) {
            amount != amountOptions.last()
        } else {
            amount != amountOptions.first()
        }
        LoggerUtils.info(logTag, "hasNext hasNext=${hasNext}")
        return hasNext
    }

    fun setAmount(amount: Int) {

        LoggerUtils.info(logTag, "setAmountText amount=" + amount)
        // Zero or negative amounts are ignored, leaving both amount and state unchanged.
        if (amount > 0) {
            this.amount = amount
            productDetailBean.loanAmount = amount.toString()
            uiStateFlow.update {
                // orderStage takes necessaryperiod from the first due term of the selected
                // product.
                it.copy(
                    amount = amount.toString(),
                    orderStage = "${selectedProduct?.productDueList?.get(0)?.necessaryperiod} Stage"
                )
            }
        }
    }

    /**
     * Order matters: setAmount picks the top option before updateSeekBarState and
     * fillProductDetail read amount.
     */
    fun setAmountOptions(options: ArrayList<Int>) {
        amountOptions = options.toList()
        LoggerUtils.info(logTag, "initSeekBarParamsAndDefaultProductInfo currentAmount=$amountOptions}")
        setAmount(amountOptions.last())
        updateSeekBarState()
        fillProductDetail()
    }

    /**
     * Builds an ascending list, e.g. min=1500, max=5500, step=1000 gives [1500, 2000, 3000, 4000,
     * 5000, 5500].
     */
    fun configureAmountRange() {
        // Missing or unparsable values become 0, and decimals are truncated, so "5500.75" becomes
        // 5500.
        val step = selectedProduct?.limitInterval?.toIntOrNull() ?: 0
        var max = selectedProduct?.computeLimitMax?.toDoubleOrNull()?.toInt() ?: 0
        val min = selectedProduct?.limitMin?.toDoubleOrNull()?.toInt() ?: 0
        LoggerUtils.info(
            logTag,
            "原始数据 min=$min max=$max step=$step"
        )
        // A zero step or bound falls back to a single option, which disables both step buttons.
        if (step == 0 || max == 0 || min == 0) {
            val amount = (selectedProduct?.grantcreditAmount?.toDoubleOrNull()?.toInt()
                ?: defaultAmount)
            setAmountOptions(arrayListOf(amount))
            LoggerUtils.info(logTag, "configure 0")
            return
        }
        val arrayOptions = ArrayList<Int>()
        // A negative step builds no options and leaves the amount unchanged.
        if (step > 0) {
            // Descending amounts on the step grid; bounds off the grid are added as extra entries
            val temp = max / step * step
            // When max already sits on the grid, such as 6000 with step 1000, temp equals max and
            // nothing extra is added.
            if (temp < max) {
                arrayOptions.add(max)
                max = temp
            }
            // The loop stops at the smallest grid value that is not below min.
            for (value in (max downTo min).step(step)) {
                arrayOptions.add(value)
            }
            // A min between grid points, such as 2500 with step 1000, floors to 2000, so 2500 is
            // appended after 3000.
            val line = min / step * step
            if (line < min) {
                arrayOptions.add(min)
            }
            // Built from the top down; the amounts run from low to high.
            arrayOptions.reverse()
            setAmountOptions(arrayOptions)
        }
    }

    /**
     * When a card is given, copies its fields into the stored customer info, using realname as
     * accountName, and saves it. A null card clears the selection and the shown card number but
     * leaves the customer info as it was.
     */
    fun saveSelectedBank(data: BankCardBean?) {
        LoggerUtils.error(logTag, "saveBankData,data=" + data)
        if (data != null) {
            val customerInfo = AccountManager.getInstance().getCustomerInfo()
            customerInfo.bankId = data.bankId
            customerInfo.accountName = customerInfo.realname
            customerInfo.cardName = data.bankName
            customerInfo.cardNo = data.cardNo
            customerInfo.ifscCode = data.ifscCode
            customerInfo.bankCode = data.bankCode
            AccountManager.getInstance().setCustomerInfo(customerInfo)
        }
        selectedBankCard = data
        uiStateFlow.update { it.copy(currentSelectBankCard = data?.cardNo?:"") }
    }

    suspend fun queryBankCards(): List<BankCardBean>? {
        return bankCardRepository.queryBankCards()
    }

    /** Loads the bound cards: init selects the first one, otherwise the card picker opens. */
    fun queryBindBankCards(init: Boolean) = launchRequest(
        { queryBankCards() }, BankCardListHandler(this, init), QueryBankCardsError, showLoading = QueryBankCardsLoading(this)
    )

    companion object {

        // Logs the back event, choosing the event name by isDoubleLoan, then calls
        // RouterManager.navigateToMain(0).
        fun logBackClick() {
            val accountManager = AccountManager.getInstance()
            if (accountManager!=null && accountManager.isDoubleLoan()) {
                LoanEventer.trackOrder("OldCustomer_Order_Confirmation_Back", null);
            } else {
                LoanEventer.trackOrder("NewCustomer_Order_Confirmation_Back", null);
            }
            RouterManager.navigateToMain(0)
        }
    }
}
