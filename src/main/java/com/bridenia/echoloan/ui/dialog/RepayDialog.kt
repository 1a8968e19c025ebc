/*
 * Shows a bottom-anchored repayment dialog that lists payment options and sends each tap to
 * navigation, view model actions and event tracking. RepayDialog copies its arguments into a
 * RepaymentViewModel once through a LaunchedEffect. It then hosts RepayDialogContent in a
 * full-width Dialog. RepayDialogContent shows up to four PaymentItem rows, and each row is hidden
 * only when its config flag equals "OFF". Some tap handlers close the dialog through the view
 * model's onDone, which RepayDialog set to its own onDismiss, so the effect must run before any
 * tap.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.nav.OfflineTransferDestination
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.RepaymentViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.enumerate.PayType
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import com.ng.loan.dompet.nav.INav

/**
 * A 60dp tappable option row. The whole box, not just the text, takes the click, and showRecommend
 * both turns the border blue and adds the green "Recommend" pill.
 */
@Composable
fun PaymentItem(
    title: String,
    showRecommend: Boolean = false,
    onClick: () -> Unit
) {
    // clip comes before background so the grey fill follows the 12dp corners, and the border uses
    // the same shape so the outline and the fill line up.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF6F8FC))
            .border(
                width = 1.dp,
                color = if (showRecommend) Color(0xFF3895FF) else Color(0xFFE6EEFA),
                    shape = RoundedCornerShape(12.dp)
            )
            .duplicateClick {
                onClick()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color(0xFF666666),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp
            )
            if (showRecommend) {
                // The padding before the background makes a 4dp gap left of the pill. The padding
                // after it makes 4dp of inner space on each side of the label.
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .wrapContentWidth()
                        .height(14.dp)
                        .clip(
                            RoundedCornerShape(4.dp)
                        )
                        .background(Color(0xFF21D1B6))
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Recommend",
                        color = Color(0xFFFFFFFF),
                        fontSize = 10.sp,
                        lineHeight = 14.sp
                    )
                }
            }
            // The weighted spacer takes all the width left in the Row, so the arrow is pushed to
            // the row's end whatever the title length.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ec_item_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp),
            )
        }
    }
}

/**
 * 还款弹窗
 * @param orderBean 订单信息
 * @param repayParam 还款参数
 * @param onDismiss 弹窗关闭回调，传入虚拟还款渠道列表（如果有）
 */
@Composable
fun RepayDialog(
    orderBean: OrderBean?,
    repayParam: RepayParam?,
    superProduct: Boolean = false,
    onDismiss: (List<VirtualCodeRepaymentChannelsBean>?) -> Unit
) {
    // The handlers in RepayDialogContent read this same view model instance, so the fields set
    // below are what they see.
    val viewModel = viewModel<RepaymentViewModel>()
    observeLifecycle(viewModel = viewModel)
    // This may be null. RepayDialogContent then treats every flag as not "OFF" and shows all four
    // options.
    val config = AppConfigManager.getAppConfig()
    // Keyed on Unit, this runs once when the dialog enters composition. Later recompositions with
    // a new orderBean, repayParam, superProduct or onDismiss are not copied into the view model.
    // The exposure event falls back to OrderType.NORMAL when orderBean is null.
    LaunchedEffect(Unit) {
        viewModel.orderBean = orderBean
        viewModel.repayParam = repayParam
        viewModel.superProduct = superProduct
        viewModel.onDone = onDismiss
        LoanEventer.trackLoanTypes(
            "repay_paymentOption_exp",
            orderBean?.orderType ?: OrderType.NORMAL.type
        )
    }

    // The empty onDismissRequest means back press or outside taps close nothing. The dialog leaves
    // only through the close icon or a handler calling onDone. Turning off usePlatformDefaultWidth
    // lets the sheet span the full screen width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // The transparent full-size box fills the dialog window so the Column can be aligned to
        // its bottom edge. navigationBarsPadding keeps the sheet above the navigation bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The close icon reports null to onDismiss, meaning no virtual repayment channel
                // list.
                RepayDialogContent(config, viewModel) {
                    onDismiss.invoke(null)
                }
            }
        }
    }
}

/**
 * viewModel and onDismiss default to null so the content can render without them. Every option
 * handler uses a safe call, so with a null view model a tap does nothing.
 */
@Composable
fun RepayDialogContent(
    config: Config?,
    viewModel: RepaymentViewModel? = null,
    onDismiss: (() -> Unit)? = null
) {
    // The lambda's argument is passed on as the first argument of trackPageView under the page
    // name "Repay".
    baseScreen(
        false,
        "repay_paymentOption_exp",
        {
            TrackEventHelper.trackPageView(it, "Repay", "")
        }
    ) {
        // Only the top corners are rounded, which gives the sheet look against the bottom edge.
        // The close Row and the options Column are both placed from the top-start of this box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 15.dp, end = 15.dp)
                        .size(25.dp)
                        .duplicateClick {
                            // This is a safe call, so with no onDismiss (as in the preview) the
                            // icon does nothing.
                            onDismiss?.invoke()
                        },
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Payment Options",
                    modifier = Modifier
                        .padding(top = 28.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Each block tests config with a safe call against the exact string "OFF". For
                // example, a flag of "off" or a null config still shows the item.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    //Offline Transfer(推荐)
                    if (config?.OFFLINE_REPAYMENT != "OFF") {
                        // This is the only item marked as recommended. With a view model present,
                        // the order is: track the button, navigate to the offline transfer screen,
                        // close the dialog through onDone(null), then send the loan-type click
                        // event using the same NORMAL fallback.
                        PaymentItem(
                            title = stringResource(R.string.loan_text_offline_transfer),
                            showRecommend = true
                        ) {
                            viewModel?.let {
                                TrackEventHelper.trackButton(null, "Repay", "Offline_transfer")
                                INav.navigateTo(OfflineTransferDestination)
                                it.onDone?.invoke(null)
                                LoanEventer.trackLoanTypes(
                                    "Offline_Transfer_click",
                                    it.orderBean?.orderType ?: OrderType.NORMAL.type
                                )
                            }
                        }
                        // Each visible item except the last is followed by a 12dp gap, so hidden
                        // items leave no extra space.
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    //Online Transfer
                    if (config?.OFFLINE_TRANSFER != "OFF") {
                        PaymentItem(
                            title = stringResource(R.string.loan_text_online_transfer)
                        ) {
                            // This tap is handed wholly to the view model, and this handler does
                            // not call onDone itself.
                            viewModel?.onOnlineTransferClick()
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    //Automatic Payment
                    if (config?.PAY_WITH_CARD_AUTOMATIC != "OFF") {
                        PaymentItem(
                            title = stringResource(R.string.automatic_repayment)
                        ) {
                            // Like online transfer, this is left entirely to the view model
                            // without closing the dialog here.
                            viewModel?.onAutomaticPaymentClick()
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    //Online Repayment
                    if (config?.ONLINE_REPAYMENT != "OFF") {
                        PaymentItem(
                            title = stringResource(R.string.loan_text_online_repayment)
                        ) {
                            viewModel?.let {
                                TrackEventHelper.trackButton(null, "Repay", "Online_payment")
                                // The repayment page is opened with PayType.ONLINE before
                                // onDone(null) closes the dialog, and the click event follows
                                // last.
                                it.openRepaymentPage(PayType.ONLINE)
                                it.onDone?.invoke(null)
                                LoanEventer.trackLoanTypes(
                                    "Online_Repayment_click",
                                    it.orderBean?.orderType ?: OrderType.NORMAL.type
                                )
                            }
                        }
                    }

                }
            }
        }
    }
}

/**
 * This uses the live app config but no view model, so the preview shows the options without tap
 * behaviour.
 */
@Preview(showBackground = true, showSystemUi = true, widthDp = 375)
@Composable
private fun RepayDialogContentPreview() {
    RepayDialogContent(
        AppConfigManager.getAppConfig(),
        onDismiss = {}
    )
}
