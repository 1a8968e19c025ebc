/*
 * Starts the repayment flows of a loan order: offline transfer, automatic deduction and a signed
 * repayment web page. Callers set orderBean, repayParam and superProduct before any click, and may
 * set onDone to learn when a flow ends. onOnlineTransferClick either opens the offline page at
 * once or fetches repayment channels and passes them to onDone. onAutomaticPaymentClick queries
 * deduction cards and sends the user to a guide page or to the automatic repayment page.
 * openRepaymentPage builds a sorted parameter map, signs it into a URL with a token and opens it
 * in a web view.
 */
package com.bridenia.echoloan.viewmodel

import com.bridenia.echoloan.repository.queryDeductCard
import app.analytics.AnalyticsTracker
import android.app.Application
import android.text.TextUtils
import com.google.gson.Gson
import com.bridenia.echoloan.ui.nav.AutomaticRepaymentDestination
import com.bridenia.echoloan.ui.nav.DeductGuideDestination
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.R
import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.enumerate.PayType
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.services.RepaymentService
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.utils.isSettled
import com.ng.loan.dompet.utils.loadLoginInfo
import com.ng.loan.dompet.utils.loadSuperProductData
import java.util.TreeMap
import app.network.ApiClient

class RepaymentViewModel(application: Application) : BaseCommonViewModel(application) {
    /**
     * Built on first use, so the service is only created once a request is made.
     */
    private val repaymentApi: RepaymentService by lazy {
        ApiClient.createService(RepaymentService::class.java)
    }

    var orderBean: OrderBean? = null
    var repayParam: RepayParam? = null
    var superProduct: Boolean = false
    /**
     * Gets the channel list only after a successful channel query; every other ending that calls
     * it passes null, and error paths do not call it at all.
     */
    var onDone: ((List<VirtualCodeRepaymentChannelsBean>?) -> Unit)? = null

    // Set when the automatic-payment card query starts; only the first result is handled
    var deductQueryPending = false

    fun onOnlineTransferClick() {
        TrackEventHelper.trackButton(null, "Repay", "Online_transfer")
        LoanEventer.trackLoanTypes("Offline_Repayment_click", orderBean?.orderType ?: OrderType.NORMAL.type)

        // With both flags off there is no channel query: the page opens with OFFLINE_MONIFY and
        // onDone still fires, even when openRepaymentPage returned early for a missing order or
        // parameter.
        val paystackEnable = AccountManager.getInstance().isAbTestOn("REPAYMENT_CODE_PAYSTACK")
        val palmpayEnable = AccountManager.getInstance().isAbTestOn("REPAYMENT_CODE_PALMPAY")
        if (!paystackEnable && !palmpayEnable) {
            openRepaymentPage(PayType.OFFLINE_MONIFY)
            onDone?.invoke(null)
            return
        }
        val bizId = orderBean?.bizId
        // A null or empty bizId cannot be queried, so onDone(null) is called to end the flow.
        if (bizId.isNullOrEmpty()) {
            onDone?.invoke(null)
            return
        }

        launchRequest(
            request = {
                val params = TreeMap<String, String>().apply {
                    put("mid", AccountManager.getInstance().getMid() ?: "")
                    put("bizId", bizId)
                }
                val response = repaymentApi.queryRepaymentChannels(params)
                if (response != null && response.isSuccess()) {
                    response.result
                } else {
                    throw BaseException(response?.msg ?: "", response?.code ?: "Unknown")
                }
            },
            onSuccess = { data ->
                onDone?.invoke(data)
            },
            onError = { error ->
                ToastUtil.showToast(error.errorMessage)
            }
        )
    }

    fun onAutomaticPaymentClick() {
        TrackEventHelper.trackButton(null, "Repay", "Automatic_payment")
        // Copied at click time, so the navigation uses the value from when the user clicked.
        val superProduct = this.superProduct
        deductQueryPending = true
        launchRequest(
            request = { mainRepository.queryDeductCard(false) },
            onSuccess = { data ->
                if (!deductQueryPending) {
                    return@launchRequest
                }
                deductQueryPending = false
                if (data.isNullOrEmpty()) {
                    AnalyticsTracker.trackEvent("Review_withholding_click")
                    INav.navigateTo(DeductGuideDestination(superProduct = superProduct))
                    onDone?.invoke(null)
                    return@launchRequest
                }
                val status = data[0]?.status ?: ""
                if (TextUtils.equals("1", status)) {
                    ToastUtil.showToast(context.getString(R.string.loan_text_deduct_bank_card_wait_tips))
                    return@launchRequest
                }
                LoanEventer.trackLoanTypes("Authorized_Repayment_click", orderBean?.orderType ?: OrderType.NORMAL.type)
                INav.navigateTo(
                    AutomaticRepaymentDestination(
                        orderBean?.let { Gson().toJson(it) },
                        repayParam?.let { Gson().toJson(it) },
                        superProduct
                    )
                )
                onDone?.invoke(null)
            },
            onError = { error ->
                ToastUtil.showToast(error.errorMessage)
            },
            showLoading = {}
        )
    }

    fun openRepaymentPage(payType: PayType) {
        // Without both an order and a repay parameter nothing is built or opened.
        val order = orderBean ?: return
        val param = repayParam ?: return
        val superProduct = this.superProduct
        val params = TreeMap<String, Any>()
        // ONLINE maps to payType 1 and every other type to 2; only the three named offline types
        // add a channelId, so any other type sends none.
        val newPayType = when (payType) {
            PayType.ONLINE -> 1
            PayType.OFFLINE_MONIFY -> {
                params["channelId"] = "13"
                2
            }

            PayType.OFFLINE_PAYSTACK -> {
                params["channelId"] = "19"
                2
            }

            PayType.OFFLINE_PALMPAY -> {
                params["channelId"] = "25"
                2
            }

            else -> 2
        }

        // The identity fields and the signing token come from stored login and product data for
        // super products, or from SwitchDispatcher otherwise; nulls become empty strings.
        val token: String = if (superProduct) {
            val superData = loadSuperProductData()
            val loginInfo = loadLoginInfo()
            params["userNo"] = loginInfo.userNo ?: ""
            params["mid"] = loginInfo.mid ?: ""
            params["version"] = superData.version ?: ""
            loginInfo.staticKey ?: ""
        } else {
            params["userNo"] = SwitchDispatcher.getAccountName() ?: ""
            params["mid"] = SwitchDispatcher.getAccountPhone() ?: ""
            params["version"] = Constants.versionName ?: ""
            SwitchDispatcher.getAccountToken() ?: ""
        }

        params["clientId"] = Constants.channelCode ?: ""
        params["payType"] = newPayType
        params["bizId"] = order.bizId
        params["lid"] = order.lid
        params["channel"] = AccountManager.getChannel()

        // couponIds is sent only when a coupon is set.
        if (!TextUtils.isEmpty(param.couponId)) {
            params["couponIds"] = param.couponId ?: ""
        }

        // For indexes "1,3", with repayment 1 owing 100 and repayment 3 settled, only repayment 1
        // is added, so selectedTotal is "100".
        val indexes = param.selectedIndexes
        if (!indexes.isNullOrEmpty()) {
            params["selectedIndexes"] = indexes
            var selectedTotal = "0"
            val selectedIndexes = indexes.split(",")
            order.repaymentList?.forEach { repayment ->
                if (selectedIndexes.contains(repayment.indexs.toString()) && !isSettled(repayment.state)) {
                    selectedTotal = NumberUtils.add2(repayment.overdueBalance, selectedTotal)
                }
            }
            // When settling, the amount comes from subtractAmount and the selected total via
            // NumberUtils.subtract2 (the selected total less subtractAmount).
            params["amount"] = if (param.settle) {
                NumberUtils.subtract2(param.subtractAmount, selectedTotal)
            } else {
                selectedTotal
            }
        } else {
            // With no selection the whole amountDue of the order is sent.
            params["amount"] = order.amountDue
        }

        // The sorted parameters and the token go to buildSignedUrl together with the
        // initiateRepayment endpoint.
        val targetUrl = StringUtils.buildSignedUrl(
            Constants.baseUrl + "initiateRepayment",
            params,
            token
        )
        LoggerUtils.info("repay", targetUrl)

        // Defaults to the offline title; payType 1 switches both title and event name to the
        // online ones.
        var title = context.getString(R.string.loan_text_online_transfer)
        val eventName = if (newPayType == 1) {
            title = context.getString(R.string.loan_text_online_repayment)
            "Online_repayment_page"
        } else {
            "Offline_repayment_page"
        }
        INav.navigateTo(
            WebViewDestination(
                title,
                eventName,
                targetUrl
            )
        )

        // Once the page is opened, the stored COUPON_ID is removed while holding the lock on the
        // preferences object; apply writes it in the background.
        val prefs = AccountManager.getInstance().sharePreUtil
        synchronized(prefs) {
            prefs.preferences.edit().remove("COUPON_ID").apply()
        }
    }
}
