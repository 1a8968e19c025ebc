/*
 * Renders the loan amount card on the withdraw screen. withdrawLoanCardContent1 captures the UI
 * state and callbacks in a ColumnScope lambda, which draws WithdrawLoanContent when the caller
 * places it in a column. The card reads the amount, the enable flags and the coupon data from
 * uiState. It never changes uiState itself and reports user actions only through the three
 * callbacks. Each arrow button keeps its own remembered timestamp to drop rapid repeat clicks, and
 * the coupon checkbox keeps its own remembered checked flag.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.login.CustomCheckbox
import com.ng.loan.dompet.R

/** The amount card as the content of the withdraw body's first card. */
internal fun withdrawLoanCardContent1(
    uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    onReduceClick: () -> Unit,
    onAddClick: () -> Unit,
    onIncreaseCouponCheckedChange: (Boolean) -> Unit
): @Composable ColumnScope.() -> Unit = { WithdrawLoanContent(uiState, onReduceClick, onAddClick, onIncreaseCouponCheckedChange) }

/**
 * Lays out a white card with a centred label and an amount row between the reduce and add buttons.
 * A coupon box follows only when the coupon is enabled. The card redraws whenever a new uiState is
 * passed in.
 */
@Composable
private fun WithdrawLoanContent(
    uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    onReduceClick: () -> Unit,
    onAddClick: () -> Unit,
    onIncreaseCouponCheckedChange: (Boolean) -> Unit
) {

    // Padding comes before fillMaxWidth, so the card fills the width left after 16 dp on each
    // side. The disabled colours match the enabled ones, so a disabled card looks the same.
    Card(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardColors(
            containerColor = Color.White,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.White,
            disabledContentColor = Color.Unspecified
        )
    ) {
        Text(
            text = "Loan amount",
            fontSize = 14.sp,
            color = Color(0xFF666666),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 8.dp),
            textAlign = TextAlign.Center,
        )

        // 金额调整器
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // 减少按钮
            // Clicks within 800 ms of the previous accepted click are ignored
            val lastReduceClickTime = remember { mutableLongStateOf(0L) }
            // A click counts only if at least 800 ms have passed since the last accepted one. For
            // example, if a click is accepted at time 5000, a click at 5500 is dropped (500 < 800)
            // and one at 5800 is accepted (800 >= 800). The starting value 0 lets the first click
            // through. While reduceAmountIsEnabled is false, the button does not respond at all.
            IconButton(
                onClick = {
                    val now = System.currentTimeMillis()
                    if (now - lastReduceClickTime.longValue >= 800L) {
                        // Only accepted clicks move the timestamp, so taps dropped inside the
                        // window do not push the window further out.
                        lastReduceClickTime.longValue = now
                        onReduceClick()
                    }
                },
                enabled = uiState.reduceAmountIsEnabled,
                modifier = Modifier.size(24.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = "Reduce",
                    tint = Color(0xFF667085)
                )
            }

            // 金额显示
            Row(
                modifier = Modifier
                    .weight(1f),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Absolute.Center
            ) {
                // The row aligns its children to the bottom, so this smaller currency sign lines
                // up with the foot of the 36 sp amount and is lifted 4 dp by its padding.
                Text(
                    text = "₦",
                    fontSize = 18.sp,
                    color = Color(0xFF666666),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Right,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                // A null amount is shown as an empty string, which leaves only the currency sign
                // visible.
                Text(
                    text = uiState.amount ?: "",
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF666666),
                    textAlign = TextAlign.Center,
                )
            }

            // 增加按钮
            // Clicks within 800 ms of the previous accepted click are ignored
            val lastAddClickTime = remember { mutableLongStateOf(0L) }
            // This button uses the same 800 ms throttle with its own timestamp, so a reduce click
            // does not block an add click right after it.
            IconButton(
                onClick = {
                    val now = System.currentTimeMillis()
                    if (now - lastAddClickTime.longValue >= 800L) {
                        // As with reduce, a dropped click leaves the start of the window
                        // unchanged.
                        lastAddClickTime.longValue = now
                        onAddClick()
                    }
                },
                enabled = uiState.addAmountIsEnabled,
                modifier = Modifier.size(24.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = "Add",
                    tint = Color(0xFF667085)
                )
            }
        }

        // increase loan amount coupon
        if (uiState.initIncreaseCoupon.enableCoupon) {
            // Modifier order matters here. The outer padding spaces the box from the card edges,
            // clip and background fill the rounded area inside it, and the border is drawn on the
            // same 8 dp shape. The last padding insets the content from that border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = Color(0xFFF6F8FC))
                    .border(
                        width = 0.5.dp,
                        color = Color(0xFFE6EEFA),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp)

            ) {
                // SpaceBetween puts the coupon text column at the start and the checkbox at the
                // end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The coupon amount from initIncreaseCoupon is inserted as it is, with
                            // no currency sign or formatting added here.
                            Text(
                                modifier = Modifier.padding(end = 2.dp),
                                text = "Increase loan amount coupon ${uiState.initIncreaseCoupon.amount}",
                                fontSize = 12.sp,
                                color = Color(0xFF666666),
                                fontWeight = FontWeight.Medium,
                                lineHeight = 18.sp
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_coupon),
                                contentDescription = "Coupon",
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFF21D1B6)
                            )
                        }
                        // The expiry date is likewise shown exactly as provided.
                        Text(
                            text = "Available before ${uiState.initIncreaseCoupon.date}",
                            fontSize = 10.sp,
                            color = Color(0xFF21D1B6),
                            lineHeight = 12.sp,
                        )
                    }
                    // The checked flag starts as true when this box is first composed and lives
                    // only here, not in uiState. It keeps its value across recompositions while
                    // the box stays shown, and it resets to true if the coupon box leaves
                    // composition and comes back.
                    var checked by remember { mutableStateOf(true) }
                    // Each toggle first updates the local flag so the icon switches, then reports
                    // the new value to onIncreaseCouponCheckedChange.
                    CustomCheckbox(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .size(16.dp),
                        checked = checked,
                        uncheckedIcon = R.drawable.ic_checkbox_unchecked_withdraw,
                        checkedIcon = R.drawable.ic_checkbox_checked_withdraw,
                        onCheckedChange = { isChecked ->
                            checked = isChecked
                            onIncreaseCouponCheckedChange(isChecked)
                        }
                    )
                }

            }
        }
    }
}
