package com.bridenia.echoloan.repository

import android.app.Application
import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.AdmissionModel
import com.ng.loan.dompet.model.CreateOrderInfo
import com.ng.loan.dompet.model.LiveRecordBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.model.ProdectDetailBean
import com.ng.loan.dompet.model.ProductsModel
import com.ng.loan.dompet.model.TDAntiFraudReq
import com.ng.loan.dompet.nav.Nav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.withContext

/**
 * The loan's own requests: admittance, the order, the liveness and credit record, and the pages
 * their results lead to.
 */
class LoanMainRepository(private val app: Application) : BaseRepository() {
    internal val mBaseApi by lazy(BaseApiProvider)
    internal val mConfigApi by lazy(ConfigApiProvider)
    internal val mLiveNessService by lazy(LiveNessServiceProvider)

    /** The product and term chosen on the withdraw page, which submitApplication confirms. */
    var selectedProduct: ProductsModel? = null
    var productDetailBean: ProdectDetailBean? = null

    /** Told the bizId that confirming the loan gave. */
    var withdrawCallback: WithDrawExecuteCallback? = null

    interface WithDrawExecuteCallback {
        fun onResult(bizId: String)
    }

    /** Confirms the loan of the last order with the chosen product, amount, card and coupons. */
    suspend fun submitApplication(superProduct: Boolean) {
        val customer = AccountManager.getInstance().getCustomerInfo()
        val product = selectedProduct
        val info = CreateOrderInfo().apply {
            bizId = AppDataManager.getLastBizId()
            mid = AccountManager.getInstance().getMid()
            userNo = AccountManager.getInstance().getUserNo()
            orderType = OrderType.getLoanType(AppDataManager.orderType)
            this.superProduct = if (superProduct) "true" else ""
            pid = product?.pid
            productName = product?.productName
            grantcreditAmount = product?.grantcreditAmount
            applyAmount = productDetailBean?.loanAmount
            applyPeriod = product?.intervalStart?.toString()
            custId = customer.custId
            customerInfo = customer
            bankId = customer.bankId
            bankName = customer.cardName
            cardNo = customer.cardNo
            raiseCreditCouponId = product?.cacheCouponId
            couponIds = listOfNotNull(product?.rateCoupon?.takeIf { product.hasRateCoupon }?.id?.toString())
        }
        val bizId = unwrapResult(mBaseApi.confirmLoan(info).awaitFirst())?.get("bizId") ?: ""
        withContext(Dispatchers.Main) { withdrawCallback?.onResult(bizId) }
    }

    /** Admittance of an order of [orderType]: admitted goes on to the bank card step, else home. */
    suspend fun submitOrderAdmittance(orderType: OrderType?, step: String?) {
        val type = orderType ?: AppDataManager.orderType
        AppDataManager.orderType = type
        val params = mapOf(
            "mid" to AccountManager.getInstance().getMid(),
            "orderType" to OrderType.getLoanType(type).toString(),
            "step" to (step ?: "")
        )
        val res = mBaseApi.submitAdmittance(params).awaitFirst()
        val superProduct = if (type == OrderType.LOAN_MARKET) 1 else 0
        val admission = BasicInfoRepository(app).orderAdmittanceSubmit(superProduct, res) as AdmissionModel
        withContext(Dispatchers.Main) {
            when {
                !admission.admission -> orderAdmittanceSubmit4()
                admission.bankCardBean == null -> orderAdmittanceSubmit2()
                else -> orderAdmittanceSubmit3()
            }
        }
    }

    /** Creates the order of [orderType]; its bizId, kept as the last one. */
    suspend fun createTempOrder(orderType: OrderType): String? {
        val info = CreateOrderInfo().apply {
            mid = AccountManager.getInstance().getMid()
            userNo = AccountManager.getInstance().getUserNo()
            this.orderType = OrderType.getLoanType(orderType)
            customerInfo = AccountManager.getInstance().getCustomerInfo()
            custId = customerInfo?.custId
            superProduct = if (orderType == OrderType.LOAN_MARKET) "true" else ""
        }
        val bizId = unwrapResult(mBaseApi.createOrder(info).awaitFirst())?.get("bizId")
        if (!bizId.isNullOrBlank()) AppDataManager.setLastBizId(bizId)
        return bizId
    }

    /** Polls the order's liveness and credit record until it is no longer waiting, then goes on. */
    suspend fun queryLivenessRecord(bizId: String, superProduct: Boolean, liveStep: String) = coroutineScope {
        AppDataManager.setLastBizId(bizId)
        queryLivenessRecordTask(this, superProduct, liveStep, livingRecordParams(bizId, superProduct, liveStep))
    }

    internal fun livingRecordParams(bizId: String, superProduct: Boolean, liveStep: String) = mapOf(
        "custId" to (AccountManager.getInstance().getCustomerInfo().custId ?: ""),
        "bizId" to bizId,
        "superProduct" to if (superProduct) "true" else "",
        "liveStep" to liveStep
    )

    internal suspend fun queryLivenessResponse(params: Map<String, String>) = queryLivenessRecord(params)

    /**
     * Where a settled record leads: liveness not passed yet to the liveness page, a passed
     * credit evaluation to the withdrawal, a refused one home.
     */
    suspend fun dealRecordResult(bean: LiveRecordBean, bizId: String, liveStep: String, superProduct: Boolean) =
        withContext(Dispatchers.Main) {
            when {
                liveStep == "second" && bean.livingStatus == "2" -> submitApplication(superProduct)
                bean.livingStatus != "2" -> toLivePage(bizId, superProduct, liveStep, bean.livingCount ?: 0)
                bean.riskStatus == "pass" -> Nav.navigateTo(WithdrawLoanDestination(bizId), false)
                else -> RouterManager.navigateToMain(0)
            }
        }

    suspend fun queryLiveScore(liveId: String?, bizId: String?, superProduct: Boolean, liveStep: String?): LiveRecordBean? =
        unwrapResult(mLiveNessService.getLivingScore(
            livingRecordParams(bizId ?: "", superProduct, liveStep ?: "first") + ("livenessId" to (liveId ?: ""))
        ).awaitFirst()!!)

    suspend fun reportTDEvent2(req: TDAntiFraudReq, superProduct: Boolean) =
        unwrapResult(mConfigApi.sendTdEvent(req.apply { this.superProduct = if (superProduct) "true" else "" }).awaitFirst())

    /** Opens [route] in place of the current page. */
    fun tumble(route: Any) = Nav.replace(route, false)

    /** Opens [route]; [clearCurrent] drops the current page. */
    fun navigateTo(route: Any, clearCurrent: Boolean) = if (clearCurrent) tumble(route) else Nav.navigateTo(route, false)
}
