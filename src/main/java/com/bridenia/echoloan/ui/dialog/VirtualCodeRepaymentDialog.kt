/*
 * Shows a full-width, bottom-anchored dialog listing virtual-code repayment channels and reports
 * the tapped one's channel number to the caller. VirtualCodeRepaymentDialog hosts DialogContent,
 * which keeps the picked channel in remembered state and renders one PaymentChannelItem per bean.
 * On a tap, DialogContent stores that channel, passes it to onChannelSelected, then calls
 * onDismiss, in that order. virtualCodeRepaymentDialog turns the number into a PayType for
 * RepaymentViewModel.openRepaymentPage and then calls onPaySuccess.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannels
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import com.bridenia.echoloan.viewmodel.RepaymentViewModel
import com.ng.loan.dompet.enumerate.PayType
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun VirtualCodeRepaymentDialog(
    data: List<VirtualCodeRepaymentChannelsBean>,
    onDismiss: (() -> Unit)? = null,
    onChannelSelected: ((Int) -> Unit)? = null
) {
    // The dismiss request handler is empty, so a back press or outside tap leaves the dialog open;
    // it closes only when the caller reacts to onDismiss from the close icon or a selection.
    // usePlatformDefaultWidth = false lets the content span the full screen width.
    Dialog(
        onDismissRequest = {

        },
        properties = DialogProperties(true, usePlatformDefaultWidth = false)
    ) {
        // A full-screen transparent box is needed so the column can be pinned to the bottom edge
        // with align(BottomCenter).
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
                DialogContent(data, onDismiss, onChannelSelected)
            }
        }
    }
}

/**
 * 支付渠道选择项
 */
@Composable
fun PaymentChannelItem(
    channel: VirtualCodeRepaymentChannelsBean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Channel numbers are matched against the known channel constants; any other number, such as
    // one from a newer backend channel, gets the generic repayment icon.
    val iconRes = when (channel.channelNo) {
        VirtualCodeRepaymentChannels.OFFLINE_MONIFY.channel-> R.drawable.ic_monnify
        VirtualCodeRepaymentChannels.OFFLINE_PAYSTACK.channel -> R.drawable.ic_paystack
        VirtualCodeRepaymentChannels.OFFLINE_PALMPAY.channel -> R.drawable.ic_palmpay
        else -> R.drawable.ic_default_repayment_channel
    }
    Box {
        // The modifiers are clipped before the border and background so both follow the 12dp
        // rounded corners. The border turns blue only for the selected item, and taps reach
        // onClick through duplicateClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    1.dp,
                    if (isSelected) Color(0xFF3895FF) else Color(0xFFE6EEFA),
                    RoundedCornerShape(12.dp)
                )
                .background(Color(0xFFF6F8FC))
                .duplicateClick {
                    onClick()
                },
            contentAlignment = Alignment.Center
        ) {

            // Because the Text is weighted to fill the remaining width, Arrangement.Center has no
            // visible effect. The 22dp icon sits at the start padding, with the name left-aligned
            // 8dp after it.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = channel.channelName,
                    modifier = Modifier.size(22.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = channel.channelName,
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    lineHeight = (14 + 6).sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
            }
        }
        // The check badge is declared after the card inside the outer Box, so it draws on top of
        // the card's bottom-right corner.
        if (isSelected) {
            Image(
                painter = painterResource(R.drawable.ic_bank_select),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(34.dp),
            )
        }
    }
}

@Composable
fun DialogContent(
    list:List<VirtualCodeRepaymentChannelsBean>,
    onDismiss: (() -> Unit)? = null,
    onChannelSelected: ((Int) -> Unit)? = null
) {
    // The selection starts as null, so no item is highlighted until a tap. Because onDismiss
    // follows the selection at once, the highlight may show only until the caller removes the
    // dialog.
    val selectedChannel = remember { mutableStateOf<Int?>(null) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .wrapContentHeight()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The close row and the content column are both children of the same Box, so they overlap.
        // The close icon sits in the top-right corner, over the column's 28dp top padding.
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.icon_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 15.dp, end = 15.dp)
                    .size(25.dp)
                    .duplicateClick {
                        onDismiss?.invoke()
                    }
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(bottom = 20.dp), text = "Choose your payment method",
                color = Color(0xFF666666),
                fontSize = 20.sp,
                lineHeight = (20 + 7).sp,
                fontWeight = FontWeight.Bold,
            )

            // An item is highlighted when its channelNo equals the stored selection. If two beans
            // share a number, both are highlighted together. An empty list renders only the title.
            list.forEachIndexed { index, value ->
                PaymentChannelItem(value, selectedChannel.value == value.channelNo) {
                    // The state is written first, and the let reads it back as a non-null Int
                    // before forwarding it. The dismiss callback runs last, after the caller has
                    // received the channel.
                    selectedChannel.value = value.channelNo
                    selectedChannel.value?.let { onChannelSelected?.invoke(it) }
                    onDismiss?.invoke()
                }
                // Spacers go only between items. For example, three channels get two 12dp gaps and
                // no trailing space.
                if(index!=list.size-1) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }
}



/**
 * The preview passes no callbacks, so tapping an item only updates the local selection state.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualCodeRepaymentDialogPreview() {
    VirtualCodeRepaymentDialog(
        data = listOf(
            VirtualCodeRepaymentChannelsBean(
                channelName = "Paystack",
                channelNo = VirtualCodeRepaymentChannels.OFFLINE_PAYSTACK.channel,
            ),
            VirtualCodeRepaymentChannelsBean(
                channelName = "Monnify",
                channelNo = VirtualCodeRepaymentChannels.OFFLINE_MONIFY.channel,
            ),
            VirtualCodeRepaymentChannelsBean(
                channelName = "PalmPay",
                channelNo = VirtualCodeRepaymentChannels.OFFLINE_PALMPAY.channel,
            )
        )
    )
}

/**
 * The virtual-code channels of a repayment: the channel picked opens its transfer page through the
 * repay dialog's view model, then [onPaySuccess]; [onDialogDismiss] closes it.
 */
@Composable
fun virtualCodeRepaymentDialog(
    bills: List<VirtualCodeRepaymentChannelsBean>,
    onDialogDismiss: () -> Unit,
    onPaySuccess: () -> Unit
) {
    // viewModel() returns the RepaymentViewModel already held by the nearest ViewModelStoreOwner,
    // or creates one, so the dialog shares it with the rest of that owner's screens.
    val viewModel = viewModel<RepaymentViewModel>()
    VirtualCodeRepaymentDialog(bills, onDialogDismiss) { channelNo ->
        viewModel.openRepaymentPage(
            when (channelNo) {
                VirtualCodeRepaymentChannels.OFFLINE_PAYSTACK.channel -> PayType.OFFLINE_PAYSTACK
                VirtualCodeRepaymentChannels.OFFLINE_PALMPAY.channel -> PayType.OFFLINE_PALMPAY
                else -> PayType.OFFLINE_MONIFY
            }
        )
        // This runs right after openRepaymentPage returns and before DialogContent calls
        // onDialogDismiss, so the caller receives onPaySuccess first and then the dismiss.
        onPaySuccess()
    }
}
