/*
 * Handles the Int option chosen in the repayment type dialog. Option 1 calls the view model's
 * offline transfer path. Option 2 logs an event, then builds a parameter map from the account and
 * the current credit order. It signs that map into a repayment URL, opens the URL in a WebView and
 * clears the stored coupon id. Every call that has a view model ends by hiding the dialog in the
 * mine state flow, whatever the option. With a null view model nothing happens.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.trace.GeneralEventer
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.StringUtils
import java.util.TreeMap
import kotlinx.coroutines.flow.update

internal class MineScreenOptionClick(
    private val viewModel: MainViewModel?,
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        viewModel?.run {
            when (option) {
                1 -> {
                    toOfflineTransfer()
                }
                2 -> { // Offline transfer
                    val orderModel = creditOrder
                    GeneralEventer.trackWithOrderTypes(
                        "Offline_Transfer_click",
                        OrderType.NORMAL.type
                    )


                    // TreeMap orders the parameters by key name: bizId, channel, couponIds, lid,
                    // mid, payType, userNo, version.
                    val params = TreeMap<String, Any>().apply {
                        put("userNo", AccountManager.getInstance().getUserNo())
                        put("mid", AccountManager.getInstance().getMid())
                        // Without a credit order, bizId and lid are sent as empty strings rather
                        // than left out.
                        put("bizId", orderModel?.bizId ?: "")
                        put("lid", orderModel?.lid ?: "")
                        put("payType", "2")

                        // 需要通用参数
                        put("channel", AccountManager.getChannel())
                        put("version", Constants.versionName ?: "")

                        put(
                            "couponIds",
                            AccountManager.getInstance().sharePreUtil.getString("COUPON_ID")
                        )
                    }
                    // 生成签名 URL 并打开 WebView
                    val url = StringUtils.buildSignedUrl(
                        url = "${Constants.baseUrl}initiateRepayment",
                        params = params,
                        privateKey = AccountManager.getInstance().getStaticKey()
                    )
                    INav
                        .navigateTo(
                            WebViewDestination(
                                title = getApplication<android.app.Application>().getString(R.string.loan_text_online_transfer),
                                pageEventName = "Offline_transfer_page",
                                url = url
                            )
                        )
                    // The coupon id has already been copied into the parameters, so removing it
                    // here only affects later repayments.
                    val sharePreUtil = AccountManager.getInstance().sharePreUtil
                    synchronized(sharePreUtil) {
                        sharePreUtil.remove("COUPON_ID")
                    }
                }
            }
            // Close the repayment type dialog
            mineStateFlow.update { it.copy(showRepaymentTypeDialog = false) }
        }
    }
}
