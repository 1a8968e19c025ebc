/*
 * Builds the coupon-selection screen from a CouponUiState: a scrolling area with a header that
 * counts the coupons and one CouponCard per coupon, plus a Confirm button kept below it. Each card
 * gets its own CouponToggleAction built from the view model and the card's index, and the button
 * gets a ConfirmCouponAction. The screen only reads uiState and leaves all changes to those
 * actions.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel

@Composable
fun ChooseCouponsBody(
    scrollState: ScrollState,
    uiState: ChooseCouponViewModel.CouponUiState,
    viewModel: ChooseCouponViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Weight 1F gives the scrolling part all the height the button box leaves over, so the
            // Confirm button stays in view however long the list is.
            Box(modifier = Modifier.weight(1F)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .background(Color.White)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(horizontal = 16.dp)
                        ) {
                            Text("Available coupons: ", color = Color(0xFF666666), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                            // A null coupon list shows as 0 rather than failing.
                            Text(
                                (uiState.coupons?.size ?: 0).toString(),
                                color = Color(0xFF666666),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // When coupons is null, no cards are drawn and only the header and spacer
                    // remain.
                    uiState.coupons?.let { couponList ->
                        couponList.forEachIndexed { index, coupon ->
                            CouponCard(
                                coupon,
                                uiState.selectedIndex >= 0 && uiState.selectedIndex == index,
                                CouponToggleAction(viewModel, index)
                            )
                            // Gaps go only between cards, so 3 cards get 2 spacers and no gap
                            // follows the last one.
                            if (index < couponList.size - 1) {
                                Spacer(Modifier.height(12.dp))
                            }
                        }
                    }
                }
            }
            // This box sits outside the verticalScroll column, so the button does not move when
            // the list scrolls.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 48.dp, vertical = 32.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                CommonButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = "Confirm",
                    onClick = ConfirmCouponAction(viewModel),
                    true
                )
            }
        }
    }
}
