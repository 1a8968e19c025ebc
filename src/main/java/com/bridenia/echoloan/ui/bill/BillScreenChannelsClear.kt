/*
 * Shows the bill screen and starts an online repayment when a channel is picked. On first entry it
 * asks the view model to check loan status. It draws the bill list with pull-to-refresh and
 * listens for repayment channels. When channels arrive, it keeps the pending repayParam in local
 * state and clears it from billStateFlow. Picking a channel builds a sorted parameter map from the
 * order at repayPosition and that captured param. It then signs a URL, opens it in a web view and
 * removes the stored coupon id.
 */
package com.bridenia.echoloan.ui.bill

import android.text.TextUtils

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.isSettled

import java.util.TreeMap

import kotlinx.coroutines.flow.update

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BillScreen(
    state: MainScreenState,
    uiState: MainViewModel.BillUiState,
    viewModel: MainViewModel? = null
) {

    // Keyed on Unit, so checkLoanStatus runs once when BillScreen enters composition, not on every
    // recomposition; with a null viewModel nothing happens.
    LaunchedEffect(Unit) {
        viewModel?.checkLoanStatus()
    }

    // Drives the sheet: null hides it, a list shows it, and dismissing sets it back to null.
    var channelsState by remember { mutableStateOf<List<VirtualCodeRepaymentChannelsBean>?>(null) }
    // repayParam captured when the channels load, kept for the channel selection.
    var sheetRepayParam by remember { mutableStateOf(viewModel?.billStateFlow?.value?.repayParam) }

    // Refreshing state comes from uiState, while a pull calls fetchProducts; the content only
    // reflects whatever the view model publishes next.
    BillScreenContent(
        refreshState = rememberPullRefreshState(
            refreshing = uiState.isRefreshing,
            onRefresh = {
                viewModel?.fetchProducts()
            }
        ),
        uiState = uiState,
        viewModel = viewModel
    )

    // repayParam is read before it is nulled in billStateFlow, so the value survives the reset;
    // when channels is null the param is still cleared but no sheet opens.
    RepaymentChannelsLoader(
        viewModel = viewModel,
        onChannelsLoaded = { channels ->
            val loadedRepayParam = viewModel?.billStateFlow?.value?.repayParam
            viewModel?.billStateFlow?.update { it.copy(repayParam = null) }
            if (channels != null) {
                sheetRepayParam = loadedRepayParam
                channelsState = channels
            }
        }
    )

    channelsState?.let {
        // Both repayList and repayPosition are read from billStateFlow at click time, not when the
        // sheet opened.
        RepaymentChannelsSheet(
            channels = it,
            onDismiss = { channelsState = null },
            onPaymentChannelSelected = { channelId ->
                if (viewModel != null) {
                    // Nothing is sent unless both the order at repayPosition and the captured
                    // repayParam are present.
                    viewModel.billStateFlow.value.repayList?.get(viewModel.billStateFlow.value.repayPosition)?.let { orderDetail ->
                        sheetRepayParam?.let { param ->
                            val params = TreeMap<String, Any>()
                            // The token is not put into params; it is only passed to
                            // buildSignedUrl below.
                            val userToken = SwitchDispatcher.getToken()
                            val userNo = SwitchDispatcher.getNo()

                            // Null identity and config values are sent as empty strings rather
                            // than omitted.
                            params["userNo"] = userNo ?: ""
                            params["mid"] = SwitchDispatcher.getPhone() ?: ""
                            params["version"] = Constants.version ?: ""
                            params["channelId"] = channelId
                            params["clientId"] = Constants.clientId ?: ""
                            // payType is always 2 on this path.
                            params["payType"] = 2
                            params["bizId"] = orderDetail.bizId
                            params["lid"] = orderDetail.lid
                            params["channel"] = AccountManager.getChannel()
                            // 优化券id
                            if (!TextUtils.isEmpty(param.couponId)) {
                                params["couponIds"] = param.couponId ?: ""
                            }
                            // 按期还款逻辑
                            if (!param.selectedIndexes.isNullOrEmpty()) {
                                params["selectedIndexes"] = param.selectedIndexes ?: ""
                                // Indexes match repay.indexs by exact string, so "1,3" yields
                                // ["1","3"].
                                val indexes = param.selectedIndexes!!.split(",")
                                // Stays "0" when no selected, unsettled installment matches or
                                // repaymentList is null.
                                var deductAmount = "0"

                                orderDetail.repaymentList?.forEach { repay ->
                                    if (indexes.contains(repay.indexs.toString()) && !repay.state.isSettled()) {
                                        // Example: with indexes 1 and 3 unsettled and
                                        // overdueBalance 100 and 50, this becomes
                                        // NumberUtils.add(50, NumberUtils.add(100, "0")).
                                        deductAmount = NumberUtils.add(repay.overdueBalance, deductAmount)
                                    }
                                }
                                // 选择优惠券，结清
                                if (param.settle) {
                                    // subtractAmount is reduced by the selected installments'
                                    // total through NumberUtils.subduction.
                                    val amount = NumberUtils.subduction(param.subtractAmount, deductAmount)
                                    params["amount"] = amount
                                    // 部分还
                                } else {
                                    params["amount"] = deductAmount
                                }
                                // 全期还款
                            } else {
                                // With no selectedIndexes, the order's full amountDue is sent.
                                params["amount"] = orderDetail.amountDue
                            }

                            // Endpoint is Constants.baseUrl plus "initiateRepayment", with the
                            // sorted params signed using the user token.
                            val url = StringUtils.buildSignedUrl(Constants.baseUrl + "initiateRepayment", params, userToken)
                            LoggerUtils.info("repay", url)
                            val title = viewModel.resourceHelper.getString(R.string.loan_text_online_transfer)
                            // The web view gets a localized title and the "Offline_repayment_page"
                            // tag.
                            viewModel.navigateTo(
                                WebViewDestination(
                                    title, "Offline_repayment_page", url!!
                                )
                            )
                            // The stored COUPON_ID is dropped only after navigation is requested;
                            // apply() writes it asynchronously, under a lock on the preference
                            // util.
                            val preferenceUtil = AccountManager.getInstance().sharedPreferenceUtil
                            synchronized(preferenceUtil) {
                                preferenceUtil.preferences.edit().remove("COUPON_ID").apply()
                            }
                        }
                    }
                }
            }
        )
    }
}
