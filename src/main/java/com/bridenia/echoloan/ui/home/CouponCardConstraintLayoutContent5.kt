/*
 * Draws one coupon row inside a ConstraintLayout as a Compose content lambda: a value block on the
 * left, a title and expiry column in the middle, and a clickable checkbox on the right. The
 * composer invokes it with the constraint scope and callbacks captured in the constructor. Each
 * pass writes contentTracker, resets the scope and creates fresh references before any child is
 * constrained. After the children are emitted, it compares the scope's helper hash with the value
 * read at the start. If the hash differs, it reports the change through onHelpersChanged once
 * composition is applied.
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.CouponsBean

/**
 * Holds everything one coupon row needs. isSelected chooses the checkbox image and its
 * description, and onClick is attached only to the right-hand checkbox box, not to the whole row.
 */
internal class CouponCardConstraintLayoutContent5(private val contentTracker: MutableState<Unit>, private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit, private val onClick: () -> Unit, private val coupon: CouponsBean, private val isSelected: Boolean) :
    Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Writing the MutableState on every invocation lets anything that reads contentTracker see
        // that this content ran again.
        contentTracker.value = Unit
        val content = Modifier
        // This is read before reset so the check at the end can tell whether building this content
        // changed the scope's helpers.
        val id = scope.helpersHashCode
        // Clears the scope's earlier state so that createRefs below hands out a fresh set of
        // references for this pass.
        scope.reset()
        // Destructuring takes the first three references, in order, for the left value box, the
        // middle text column and the right checkbox.
        val (conChainRef, lineColor, weightGroupRef) = scope.createRefs()
        // The value from ahe84 keys both remembered constraint lambdas below, so they are rebuilt
        // only when it changes.
        val anchor = scope.ahe84()

        // Because anchor is the key, the same constraint lambda instance is reused across
        // recompositions until anchor changes.
        val acClickBlockLogoContainer: Function1<ConstrainScope, Unit> = remember(anchor) { CouponCardLambdaAnchorOne(anchor) }
        
        // 1. LEFT SIDE: Coupon Value
        Box(
            contentAlignment = Alignment.Center,
            modifier = with(scope) { content.constrainAs(conChainRef, acClickBlockLogoContainer) }
        ) {
            // Value and % side by side at Bottom
            Box(
                contentAlignment = Alignment.Center,
            ) {
                // Bottom alignment plus alignByBaseline on each child keeps the 20sp symbol and
                // the 26sp amount and percent sign on one text baseline.
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier.wrapContentWidth()
                ) {
                    // If the coupon usage is "fix", show the currency symbol
                    val usage = coupon.couponUsage
                    // A null usage short-circuits before hpz is called, so coupons without a usage
                    // show no currency sign.
                    if (usage != null && usage.hpz("fix", ignoreCase = true)) {
                        Text(
                            text = "₦",
                            color = Color(0xFF666666),
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp,
                            modifier = Modifier.alignByBaseline()
                        )
                    }

                    // Main coupon amount
                    val cpValue = coupon.worth ?: "0"
                    // A null worth shows "0" rather than an empty amount. For example, worth =
                    // null with code discount_repayment_coupon renders 0%.
                    Text(
                        text = cpValue,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 26.sp,
                        color = Color(0xFF666666),
                        modifier = Modifier.alignByBaseline()
                    )

                    // If it's a Discount (Percentage), show the % symbol
                    val code = coupon.couponTypeCode
                    // Only these two exact, case-sensitive type codes get a trailing percent sign.
                    // Any other code, or null, shows the amount alone.
                    if (code == "discount_repayment_coupon" || code == "rate_deduction_coupon") {
                        Text(
                            text = "%",
                            color = Color(0xFF666666),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 26.sp,
                            modifier = Modifier.alignByBaseline()
                        )
                    }
                }
            }
        }

        // This uses the same anchor-keyed remember as the left box, giving the middle column its
        // own constraint lambda.
        val acClickBlockLogoToModule2oung1: Function1<ConstrainScope, Unit> = remember(anchor) { CouponCardLambdaAnchorThree(anchor) }
        
        // 2. MIDDLE SIDE: Title and Expiry Date
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = with(scope) { Modifier.constrainAs(lineColor, acClickBlockLogoToModule2oung1) }
                .padding(horizontal = 16.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.wrapContentWidth(),
            ) {
                // A null title becomes an empty string instead of failing, leaving a blank first
                // line above the expiry text.
                Text(
                    text = coupon.couponTitle ?: "",
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp,
                    color = Color(0xFF666666),
                    lineHeight = 16.sp,
                )
                // Each line's lineHeight equals its fontSize (16sp and 12sp), which keeps the pair
                // tight, and spacedBy adds 2dp between them.
                Text(
                    text = coupon.validateTime,
                    lineHeight = 12.sp,
                    fontSize = 12.sp,
                    color = Color(0xFF999999),
                )
            }
        }

        // Unlike the other two, this constraint lambda is a shared value that is not remembered,
        // so it does not depend on anchor.
        val blockClickDownload: Function1<ConstrainScope, Unit> = couponCardLambdaFive
        
        // 3. RIGHT SIDE: Selection checkbox
        val m9Alpha = with(scope) { Modifier.constrainAs(weightGroupRef, blockClickDownload) }
            .padding(16.dp)
            .duplicateClick(onClick = onClick)
        // Only this box gets onClick, through duplicateClick. The left and middle parts have no
        // click handling here.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = m9Alpha
        ) {
            // isSelected drives both the drawable and the content description, so screen readers
            // hear Selected or Not Selected to match the icon.
            val checkboxRes =
                if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked
            Image(
                painter = painterResource(id = checkboxRes),
                contentDescription = if (isSelected) "Selected" else "Not Selected",
                modifier = Modifier
                    .size(18.dp),

            )
        }
        // A changed hash means this content altered the scope's helpers. SideEffect defers
        // onHelpersChanged until the composition is applied, keeping the callback out of the
        // composition pass itself.
        if (!(id == scope.helpersHashCode)) {
            SideEffect {
                onHelpersChanged()
            }
        }
    }
}
