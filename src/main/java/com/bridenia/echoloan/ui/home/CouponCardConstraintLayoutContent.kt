/*
 * Composes the body of a coupon card in a ConstraintLayoutScope: a value block, a title and
 * validity column and a checkbox, each placed by a reference from scope.gjs(), two of them
 * relative to the anchor from scope.ahe84(). invoke first records the composition in
 * contentTracker and compositionSource, then emits the three children, and last registers a
 * CouponCardConstraintSetEffect built from scope, start, end and channel. Coupon fields choose the
 * currency sign, the percent suffix and the fallback texts, and isSelected chooses the checkbox
 * icon.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.CouponsBean
import kotlinx.coroutines.channels.Channel
import kotlin.text.hpz

/**
 * isSelected and onClick only affect the checkbox; coupon drives the other two blocks.
 */
class CouponCardConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    private val onClick: () -> Unit,
    private val coupon: CouponsBean,
    private val isSelected: Boolean
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // contentTracker is written on every invocation, before anything is emitted.
        contentTracker.value = Unit
        // An Unknown source becomes Content; any other value already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        scope.mC3pzn()
        // The three references are taken in order: value block, title column, checkbox.
        val (valueRef, infoRef, checkboxRef) = scope.gjs()
        // anchor keys the remembered value and info constraint blocks, so a new anchor builds new
        // ones; the checkbox constraints are passed without remember.
        val anchor = scope.ahe84()
        with(scope) {
            // Coupon value, with currency sign or percent depending on the coupon kind
            Box(
                modifier = Modifier.constrainAs(valueRef, remember(anchor) { CouponCardValueConstraints(anchor) }),
                contentAlignment = Alignment.Center
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // alignByBaseline on each Text lines up the 20sp sign and the 26sp digits on
                    // their baseline instead of using the Row's Bottom alignment.
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        val couponUsage = coupon.couponUsage
                        // The sign shows only when couponUsage is non-null and hpz("fix", true)
                        // returns true.
                        if (couponUsage != null && couponUsage.hpz("fix", true)) {
                            Text(
                                text = "\u20a6",
                                modifier = Modifier.alignByBaseline(),
                                color = Color(0xFF666666),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // A null worth is shown as "0".
                        Text(
                            text = coupon.worth ?: "0",
                            modifier = Modifier.alignByBaseline(),
                            color = Color(0xFF666666),
                            fontSize = 26.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Only these two type codes add a percent suffix; a coupon that also
                        // passes the hpz check shows both the sign and the percent.
                        if ((coupon.couponTypeCode == "discount_repayment_coupon") || (coupon.couponTypeCode == "rate_deduction_coupon")) {
                            Text(
                                text = "%",
                                modifier = Modifier.alignByBaseline(),
                                color = Color(0xFF666666),
                                fontSize = 26.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
            // Coupon title and validity
            Column(
                modifier = Modifier
                    .constrainAs(infoRef, remember(anchor) { CouponCardInfoConstraints(anchor) })
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.wrapContentWidth(),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null title shows as empty text; lineHeight equal to fontSize keeps the two
                    // lines tight, 2dp apart.
                    Text(
                        text = coupon.couponTitle ?: "",
                        color = Color(0xFF666666),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 16.sp
                    )
                    Text(
                        text = coupon.validateTime,
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        lineHeight = 12.sp
                    )
                }
            }
            // Selection checkbox
            Box(
                modifier = Modifier
                    .constrainAs(checkboxRef, CouponCardCheckboxConstraints)
                    .padding(16.dp)
                    .duplicateClick(onClick = onClick)
            ) {
                // The icon and its contentDescription both follow isSelected; duplicateClick comes
                // after the 16dp padding in the Box's modifier chain.
                Image(
                    painter = painterResource(
                        if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked
                    ),
                    contentDescription = if (isSelected) "Selected" else "Not Selected",
                    modifier = Modifier.size(18.dp)
                )
            }
        }
        // Keyed on scope and channel only, so the effect is rebuilt when either changes; start and
        // end are taken when it is created.
        val effect = remember(scope, channel) {
            CouponCardConstraintSetEffect(scope, start, end, channel)
        }
        // SideEffect runs the effect after each successful composition of this content.
        SideEffect(effect)
    }
}
