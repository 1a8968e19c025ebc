/*
 * Draws a rounded, bordered card with a rules heading and three numbered rule rows.
 * CouponRulesView reads the heading and rule texts from string resources. It passes each rule
 * text, with its number label, to RuleItem, which lays out a small colored number badge beside the
 * wrapping rule text.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

/**
 * @Description: 优惠券规则
 **/
@Composable
fun RuleItem(number: String, text: String) {
    // Top alignment keeps the badge level with the first line when the rule text wraps onto
    // several lines.
    Row(
        modifier = Modifier.padding(vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 序号徽标
        Box(
            modifier = Modifier.size(15.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0XFF21D1B6)),
            contentAlignment = Alignment.Center,
        ) {

            Box(
                modifier = Modifier.wrapContentSize(),
                contentAlignment = Alignment.Center,
            ) {

                // The badge is fixed at 15dp and clipped, so a longer number string is cut off
                // rather than widening the badge.
                Text(
                    number,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }

        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))

        // weight(1f) gives the text all the width left after the badge and the 8dp gap, so long
        // rules wrap instead of widening the row.
        Text(
            text,
            fontSize = 10.sp,
            lineHeight = 16.sp,
            modifier = Modifier.weight(1f),
            color = Color(0XFF666666),

            )
    }
}

@Composable
fun CouponRulesView() {
    // This padding is applied before clip and background, so it leaves space outside the card's
    // rounded edge rather than inside it.
    val padding = 16f

    // The same radius value goes to both the clip and the border, so they stay in step.
    val radius = 12f
    // The border comes after the background in the chain, so its 0.5dp line is drawn over the
    // fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding.dp)
            .clip(RoundedCornerShape(radius.dp))
            .background(
                Color(0XFFF6F8FC),
            )
            .border(0.5.dp, Color(0XFFE6EEFA), RoundedCornerShape(radius.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The inner 16dp inset keeps the heading and rules clear of the rounded border.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                stringResource(R.string.text_mine_coupon_rules),
                fontSize = 14.sp,
                color = Color(0XFF666666),
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(Modifier.height(5.dp))
            // The number labels are fixed strings, so adding a rule means adding another call here
            // with the next number and its string resource.
            RuleItem("1", stringResource(R.string.text_mine_coupon_tips))
            RuleItem("2", stringResource(R.string.text_mine_coupon_tips_02))
            RuleItem("3", stringResource(R.string.text_mine_coupon_tips_03))
        }
    }

}
