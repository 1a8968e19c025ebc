/*
 * Renders a vertical list of coupon cards with Jetpack Compose, or EmptyCouponView when there are
 * no coupons. CouponListView passes each coupon, along with the shared isAvailable flag and
 * onUseClick callback, to CouponItemView. CouponItemView draws a stretched background image under
 * a ConstraintLayout that two guidelines split into three columns. The left column holds the
 * amount and a use button that hands the tapped coupon to the callback, the middle column holds
 * the title over a dashed divider, and the right column holds the validity text. One isAvailable
 * value governs every card in the list, both enabling the button and setting its label colour.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.bridenia.echoloan.viewmodel.CouponViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.CouponsBean

/**
 * 优惠券列表（卡片样式）
 */
@Composable
fun CouponListView(
    list: List<CouponsBean>? = null,
    model: CouponViewModel? = null,
    isAvailable: Boolean,
    onUseClick: (CouponsBean) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // isNullOrEmpty covers both the null default and an empty list, so either case shows the
        // empty view instead of the list.
        if (!list.isNullOrEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(0.dp, 8.dp)
            ) {
                // Each row gets the same isAvailable and onUseClick, so availability is decided
                // for the whole list, not per coupon.
                items(list) { coupon ->
                    CouponItemView(coupon, model, isAvailable, onUseClick)
                }
            }
        } else {
            EmptyCouponView()
        }
    }
}

/**
 * 单个优惠券卡片（列表项）
 */
@Composable
fun CouponItemView(
    coupon: CouponsBean,
    viewModel: CouponViewModel? = null,
    isAvailable: Boolean,
    onUseClick: (CouponsBean) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {

        // matchParentSize sizes the image to the Box only after the ConstraintLayout is measured,
        // so the card content sets the height and FillBounds stretches the background to fit,
        // ignoring its aspect ratio.
        Image(
            painter = painterResource(R.drawable.ec_coupon_bg),
            contentDescription = "Coupon background",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.matchParentSize()
        )
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            val (startContainer, dashedContainer, endContainer) = createRefs()
            // The card content is split at fixed offsets. For example, on a 360dp screen the card
            // is 328dp wide after 16dp side padding, so the columns span 0–112dp, 112–286dp and
            // 286–328dp.
            val guidelineStart = createGuidelineFromStart(112.dp)
            val guidelineEnd = createGuidelineFromEnd(42.dp)


            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(startContainer) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(guidelineStart)
                        // fillToConstraints makes this column exactly the 112dp between the parent
                        // start and the first guideline, and the full card height.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .padding(vertical = 22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier

                ) {
                    Image(
                        painter = painterResource(R.drawable.ec_label_money),
                        contentDescription = "money icon",
                        modifier = Modifier.size(11.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // A null worth shows "₦ 0". A worth of 500 shows "₦ 500".
                    Text(
                        text = "₦ ${coupon.worth ?: "0"}",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))

                // The whole coupon is passed back on click. When isAvailable is false the button
                // is disabled, so onUseClick is never called.
                Button(
                    onClick = { onUseClick(coupon) },
                    enabled = isAvailable,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 5.dp)
                ) {
                    // The grey label on an unavailable card adds to the button's own disabled
                    // styling.
                    Text(
                        text = "Use Immediately",
                        color = if (isAvailable) Color.White else Color(0xFF999999),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // This column sets no width, so it wraps its text and is centred between the two
            // guidelines. The dashed line is drawn at the left edge of that wrapped column.
            // Because drawBehind comes before the padding, the line covers the column's 22dp
            // vertical padding too.
            Column(
                modifier = Modifier
                    .addDashedVerticalLine()
                    .wrapContentSize()
                    .constrainAs(dashedContainer) {
                        start.linkTo(guidelineStart)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(guidelineEnd)
                    }
                    .padding(vertical = 22.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // A null title renders as empty text, while the spacer and "CashBack" label below
                // it still appear.
                Text(
                    text = coupon.couponTitle ?: "",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold

                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "CashBack",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )

            }

            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(endContainer) {
                        start.linkTo(guidelineEnd)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        // Only the width is forced here, so this column is exactly the 42dp strip
                        // between the second guideline and the parent end.
                        width = Dimension.fillToConstraints
                    }
                    .padding(vertical = 22.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                coupon.validateTime.let {
                    Text(
                        text = it,
                        color = Color(0xFFC9C9C9),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Right

                    )
                }

            }


        }

    }
}

/** A dashed white line down the start edge, between the amount and the title of a coupon. */
fun Modifier.addDashedVerticalLine(): Modifier = drawBehind {
    // The line runs at x = 0 from the top to size.height. Its dashes are 4dp on and 4dp off,
    // converted with the current density: at density 2.0, each dash and gap is 8px and the stroke
    // is 2px.
    drawLine(
        color = Color.White,
        start = Offset(0f, 0f),
        end = Offset(0f, size.height),
        strokeWidth = 1.dp.toPx(),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx()))
    )
}
