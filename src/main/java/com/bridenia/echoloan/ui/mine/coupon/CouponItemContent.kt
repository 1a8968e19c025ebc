/*
 * Draws one coupon row inside a ConstraintLayout scope. The left box shows the coupon's amount,
 * and the right column shows its title, its validity period and a use button. Each composition
 * first sets contentTracker, a state that CouponItemMeasurePolicy reads while measuring. It then
 * resets the scope and creates two refs for the two areas. After composing, it hands sideEffect
 * the scope, the start and end states and the channel.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.bridenia.echoloan.viewmodel.CouponViewModel
import com.ng.loan.dompet.model.CouponsBean

import kotlinx.coroutines.channels.Channel

/**
 * Builds one coupon row's content and holds every state and callback that invoke needs, so a
 * caller creates it and then calls it as a composable.
 */
internal class CouponItemContent(
    private val contentTracker: MutableState<Unit?>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val viewModel: CouponViewModel?,
    private val coupon: CouponsBean,
    private val isAvailable: Boolean,
    private val onUseClick: (CouponsBean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // CouponItemMeasurePolicy reads this state during measurement, so writing it here ties the
        // layout's measuring to each composition of this content.
        contentTracker.value = Unit
        // Only the first composition changes the source from Unknown to Content, and later
        // compositions leave any other value as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // reset runs before createRefs, so every composition rebuilds the ref list for the
            // same two children.
            reset()

            val (startUi, endUi) = createRefs()

            // The result of ahe84 is the key for both remembered constraint blocks, so each block
            // is rebuilt only when that value changes.
            val barrier = ahe84()
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.constrainAs(startUi, remember(barrier) { startConstraints(barrier) })

            ) {
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // A null viewModel counts as not a deduction. With worth "20", a
                        // non-deduction coupon shows "₦20" and a deduction coupon shows "20%".
                        val isDeduction = viewModel?.let { CouponViewModel.isDeductionCoupon(coupon) } ?: false
                        if (!isDeduction) {
                            Text(
                                modifier = Modifier.alignByBaseline(),
                                text = "₦",
                                color = Color(0xFF666666),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        // A null viewModel gives an empty amount, and with it the ₦ prefix shows
                        // alone. With a viewModel present, a null worth shows as "0".
                        Text(
                            modifier = Modifier.alignByBaseline(),
                            text = viewModel?.let { coupon.worth ?: "0" } ?: "",
                            color = Color(0xFF666666),
                            fontSize = 26.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        if (isDeduction) {
                            Text(
                                modifier = Modifier.alignByBaseline(),
                                text = "%",
                                color = Color(0xFF666666),
                                fontSize = 26.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.constrainAs(endUi, remember(barrier) { endConstraints(barrier) })
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
            ) {
                // The title is empty when viewModel or couponTitle is null.
                Text(
                    modifier = Modifier,
                    color = Color(0xFF666666),
                    text = viewModel?.let { coupon.couponTitle ?: "" } ?: "",
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp,
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.height(2.dp))
                // When viewModel is null, the let yields null and the period is shown as empty.
                Text(
                    color = Color(0xFF999999),
                    lineHeight = 12.sp,
                    modifier = Modifier,
                    text = "Validity Period :${viewModel?.let {
                        CouponViewModel.formatValidPeriod(coupon)
                    } ?: ""}",
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                )
                Spacer(modifier = Modifier.height(14.dp))
                // The button is disabled when the coupon is not available. The container colour
                // for that case matches disabledContainerColor, so both paths show the same grey.
                Button(
                    // Ignores repeated taps within 800 ms
                    onClick = fastClick(800L) {
                        // This check repeats the enabled flag, so onUseClick receives only
                        // available coupons, even if a tap gets through.
                        if (isAvailable) onUseClick(coupon)
                    },
                    modifier = Modifier.height(20.dp).width(95.dp),
                    enabled = isAvailable,
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isAvailable) Color(0xFF3895FF) else Color(0xFFE1E3E6),
                        disabledContainerColor = Color(0xFFE1E3E6)
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                ) {
                    buttonLabel(isAvailable)
                }
            }

            // remember keeps the result of sideEffect until scope or channel changes. SideEffect
            // then runs that stored effect after every successful composition, so the start and
            // end states and the channel are not wired up again on each recomposition.
            SideEffect(
                remember(scope, channel) {
                    sideEffect(scope, start, end, channel)
                }
            )
        }
    }
}
