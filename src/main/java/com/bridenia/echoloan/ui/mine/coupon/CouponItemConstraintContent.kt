/*
 * Composes one coupon card as the content of a ConstraintLayout, and is invoked as a composable
 * function with a Composer and change flags. Each pass rebuilds the layout references, then places
 * an amount block before the startGuideline reference and a details column after it. The
 * constructor supplies the coupon data, its availability and the click callback. Button taps go
 * through CouponItemFastClick with a remembered last-click time. onHelpersChanged runs as a side
 * effect when the scope's helper hash differs after composition.
 */
package com.bridenia.echoloan.ui.mine.coupon

import app.liveness.ComposeUtils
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.N7R5_2
import com.bridenia.echoloan.viewmodel.CouponViewModel
import com.ng.loan.dompet.model.CouponsBean

/**
 *@describe ConstraintLayout的Content组合对象
 * @param contentTracker State状态通知该容器组合更新
 * @param scope ConstraintLayoutScope
 * @param onHelpersChanged 辅助约束变化回调
 * @param viewModel 我的优惠券ViewModel
 * @param coupon 优惠券数据实体
 * @param isAvailable 当前优惠券Item是否可用
 * @param dirty 混合标记位，记录多个参数的变化状态
 * @param onUseClick 点击按钮回调，回调优惠券数据
 */
class CouponItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val viewModel: CouponViewModel?,
    private val coupon: CouponsBean,
    private val isAvailable: Boolean,
    private val dirty: Int, //混合Key标记位
    private val onUseClick: (data: CouponsBean) -> Unit,
) : Function2<Composer, Int, Unit> {

    /**
     * Runs as the body of the composable: Compose passes the current Composer and a bitmask of
     * change flags, and every UI call below emits into that composer.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {

        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping; any other case, for example changed = 0 on first composition, runs the
        // full body.
        if ((changed and 0x3) != 0x2 || !composer.skipping) {

            // Trace start and end are paired: both run only while tracing is active, and
            // traceEventEnd at the bottom closes this event.
            if (isTraceInProgress()) {
                traceEventStart(
                    1200550679,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
                )
            }
            /**
             * 用State状态同步更新
             */
            contentTracker.value = Unit
            // Read before reset so the check at the end compares the helpers from the previous
            // pass with those declared in this one; reading it after reset would lose the earlier
            // value.
            val helpersHashCode = scope.helpersHashCode
            // Clears the previous pass's references so that createRefs below starts from a fresh
            // set on each recomposition.
            scope.reset()
            // Exactly two references are taken: measurer anchors the amount block and endLine
            // anchors the details column.
            val (measurer, endLine) = scope.createRefs()
            // The startGuideline reference is the shared boundary: the amount block ends at it and
            // the details column starts at it, so moving it shifts the split between the two.
            val startGuideline = scope.ahe84()

            Box(
                with(scope) {
                    // Linked from parent top to bottom and from parent start to startGuideline;
                    // wrapContent keeps the box at its content size, centred within those links.
                    Modifier.constrainAs(measurer) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(startGuideline)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Bottom alignment plus alignByBaseline puts the 20sp currency sign and the
                    // 26sp number on one baseline.
                    Row(Modifier.wrapContentWidth(), Arrangement.Center, Alignment.Bottom) {

                        // The currency sign shows when there is no viewModel or the coupon is not
                        // a deduction coupon; for example, a non-deduction coupon worth "500"
                        // reads ₦500.
                        if (viewModel == null || !CouponViewModel.isDeductionCoupon(coupon)) {
                            Text(
                                "₦",
                                Modifier.alignByBaseline(),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF666666)
                            )
                        }
                        // With a viewModel, a null worth renders as "0"; without one the number is
                        // empty, so a null viewModel shows only the ₦ sign.
                        Text(
                            viewModel?.run { coupon.worth ?: "0" } ?: "",
                            Modifier.alignByBaseline(),
                            fontSize = 26.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color(0xFF666666)
                        )
                        // The percent suffix needs both a viewModel and a deduction coupon, so a
                        // deduction coupon worth "10" reads 10% and never also carries ₦.
                        if (viewModel != null) {
                            if (CouponViewModel.isDeductionCoupon(coupon)) {
                                Text(
                                    "%",
                                    Modifier.alignByBaseline(),
                                    fontSize = 26.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = Color(0xFF666666)
                                )
                            }
                        }
                    }
                }
            }

            Column(
                with(scope) {
                    Modifier
                        .constrainAs(endLine) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(startGuideline)
                            end.linkTo(parent.end)
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                        }
                        .padding(16.dp)
                }, Arrangement.Top, Alignment.Start
            ) {

                // Title and validity text fall back to empty strings when viewModel is null; the
                // instance only gates them, and the values come from coupon and static
                // CouponViewModel calls.
                Text(
                    viewModel?.run { coupon.couponTitle } ?: "",
                    Modifier,
                    Color(0xFF666666),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp
                )

                N7R5_2.PpB1(2, Modifier, composer, 6)
                // The label and the formatted period are joined by ComposeUtils.concatStrings;
                // without a viewModel the period part is an empty string.
                Text(
                    ComposeUtils.concatStrings(
                        "Validity Period :",
                        viewModel?.run { CouponViewModel.formatValidPeriod(coupon) } ?: ""
                    ),
                    Modifier,
                    Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 12.sp
                )

                Spacer(Modifier.height(14.dp))

                // remember keeps the last click time across recompositions; state created without
                // it would reset to 0 on every pass and let rapid taps through. Starting at 0 lets
                // the first tap pass.
                val lastClickTime = remember<MutableLongState> { mutableLongStateOf(0) }

                // A new click handler is built on each composition, but it writes the remembered
                // lastClickTime, so the 800 ms window carries over between instances.
                val fastBtn = CouponItemFastClick(
                    lastClickTime = lastClickTime,
                    limitTime = 800,
                    isAvailable = isAvailable,
                    onUseClick = onUseClick,
                    coupon = coupon
                )

                // enabled follows isAvailable, so an unavailable coupon's button ignores taps and
                // the handler's own isAvailable check repeats that guard. Both container colors
                // use the same grey for the unavailable case, and zero content padding lets the
                // label fit the 20dp height.
                Button(
                    fastBtn,
                    Modifier
                        .height(20.dp)
                        .width(95.dp),
                    isAvailable,
                    RoundedCornerShape(25.dp),
                    ButtonDefaults.buttonColors(
                        containerColor = if (isAvailable) Color(0xFF3895FF) else Color(
                            0xFFE1E3E6
                        ),
                        disabledContainerColor = Color(0xFFE1E3E6)
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                ) {
                    CouponItemButtonContent(isAvailable)
                }
            }

            // SideEffect defers onHelpersChanged until this composition is applied, and it is only
            // registered when the helper hash changed during this pass.
            if (scope.helpersHashCode != helpersHashCode) {
                SideEffect(onHelpersChanged)
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previous output for this whole group is reused.
            composer.skipToGroupEnd()
        }
    }

}
