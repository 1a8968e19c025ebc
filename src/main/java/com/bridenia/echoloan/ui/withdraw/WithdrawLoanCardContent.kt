/*
 * Draws the rows of the withdraw screen's second card inside a caller's Column. The rows are a
 * term label and picker, an optional rate-coupon row, a tappable bank-account row and a tappable
 * order-detail row, with dividers between them. The top-level factory packs its arguments into a
 * WithdrawLoanCardContent and returns a ColumnScope lambda that calls Content. Display data comes
 * only from WithdrawLoanUiState, and user actions leave only through the callbacks. The coupon
 * checkbox state is a MutableState the caller owns, so the caller and this card share it.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.login.CustomCheckbox
import com.ng.loan.dompet.R

/** The terms, coupon, card and order-detail rows as the content of the withdraw body's second card. */
internal fun withdrawLoanCardContent2(
    uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    onTermSelected: (Int) -> Unit,
    onBankClick: () -> Unit,
    onOrderDetailClick: () -> Unit,
    onRateCouponCheckedChange: (Boolean) -> Unit,
    delegate: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    with(WithdrawLoanCardContent(uiState, onTermSelected, onBankClick, onOrderDetailClick, onRateCouponCheckedChange, delegate)) { Content() }
}

/**
 * Holds one snapshot of the UI state plus the callbacks for one composition. checked1 is the only
 * mutable member, and it belongs to whoever built the instance, so writes to it here are visible
 * to that caller.
 */
class WithdrawLoanCardContent(
    private val uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
    private val onTermSelected: (Int) -> Unit,
    private val onBankClick: () -> Unit,
    private val onOrderDetailClick: () -> Unit,
    private val onRateCouponCheckedChange: (Boolean) -> Unit,
    private val checked1: MutableState<Boolean>
) {
    /**
     * Declared on ColumnScope so it can run only inside a Column, which stacks the children in
     * this fixed order: label, terms, divider, optional coupon block, bank row, divider, order
     * row.
     */
    @Composable
    fun ColumnScope.Content() {
        // The 24dp top padding on this label is the only space between the card's top edge and the
        // first row.
        Text(
            text = "Select loan terms",
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
            color = Color(0xFF999999),
            fontSize = 14.sp,

            )

        // 借款期限选择区域
        ThreeColumnFlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            items = uiState.loanTerms,
            selectedItemIndex = uiState.selectedTermIndex,
            onItemClick = onTermSelected
        )

        // 分隔线
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            thickness = 1.dp,
            color = Color(0xFFD8D8D8)
        )

        // 利率券区域（根据条件显示）
        if (uiState.initRateCoupon.enableCoupon) {
            // The whole block, including its trailing divider, is emitted only when enableCoupon
            // is true. Otherwise the bank row sits directly under the first divider. The checkbox
            // reads checked1, not uiState, so its mark follows the shared state and the callback
            // only reports the change after checked1 is written.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧：图标 + 文字
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This extra Row level adds no modifier, so the icon and amount are laid out
                    // as if they sat directly in the outer left Row.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Drawn at 16 by 12dp, so the drawable is fitted into a non-square box.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_rate_coupon),
                            contentDescription = "Rate coupon",
                            modifier = Modifier.size(16.dp, 12.dp),
                            tint = Color.Unspecified // 保持原色
                        )

                        // The coupon amount is shown exactly as the state string holds it, with no
                        // formatting applied here.
                        Text(
                            text = uiState.initRateCoupon.amount,
                            modifier = Modifier.padding(start = 6.dp),
                            fontSize = 12.sp,

                            color = Color(0xFF21D1B6)
                        )

                    }
                }

                // 右侧：Checkbox
                CustomCheckbox(
                    checked = checked1.value,
                    onCheckedChange = {
                        checked1.value = it
                        onRateCouponCheckedChange(it)
                    },
                    modifier = Modifier.size(16.dp),
                    checkedIcon = R.drawable.ic_checkbox_checked_withdraw2,
                    uncheckedIcon = R.drawable.ic_checkbox_unchecked_withdraw
                )
            }
            // 底部分隔线
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                thickness = 1.dp,
                color = Color(0xFFD8D8D8)
            )
        }
        // 银行账户行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .duplicateClick { onBankClick() }
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and its parent Row both attach duplicateClick with the same onBankClick.
            // The label's 24dp vertical padding sets the row's height, because the trailing group
            // has no vertical padding.
            Text(
                text = "Bank account",
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .duplicateClick { onBankClick() },
                color = Color(0xFF999999),
                fontSize = 14.sp
            )

            // This trailing group is pushed to the right edge by the parent's SpaceBetween
            // arrangement.
            Row(verticalAlignment = Alignment.CenterVertically) {

                // The account text comes straight from uiState.bankAccount. When it is long, it
                // competes for width with the label on its left.
                Text(
                    text = uiState.bankAccount,
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // In the bank row, duplicateClick comes before padding, so the tappable area
                // covers the full width including the 16dp side insets.
                Icon(
                    painter = painterResource(id = R.drawable.icon_arrow_down),
                    contentDescription = "Copy",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp),
                    tint = Color(0xFF999999)
                )
            }
        }

        // 分隔线
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = Color(0xFFD8D8D8)
        )

        // 订单详情行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .duplicateClick { onOrderDetailClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The order row applies padding before duplicateClick, so its tappable area stops 16dp
            // short of each side, unlike the bank row. The 24dp top and bottom padding here sets
            // the row's height.
            Text(
                text = "Order detail",
                modifier = Modifier.padding(top = 24.dp, end = 16.dp, bottom = 24.dp),
                color = Color(0xFF999999),
                fontSize = 14.sp
            )



            // This group mirrors the bank row's trailing group, showing a bold value and an arrow.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows uiState.orderStage as given, in bold like the bank account.
                Text(
                    text = uiState.orderStage,
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Uses the same arrow drawable, 8dp gap and 20dp size as the bank row icon, so
                // both rows line up.
                Icon(
                    painter = painterResource(id = R.drawable.icon_arrow_down),
                    contentDescription = "View details", // 无障碍描述
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp),
                    tint = Color(0xFF999999)
                )
            }
        }
    }
}
