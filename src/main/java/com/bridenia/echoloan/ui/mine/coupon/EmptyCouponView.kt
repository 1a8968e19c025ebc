/*
 * Draws the placeholder shown when there are no coupons. It places an 80 dp image above a grey
 * semibold localized message, centred both ways in all the space the parent gives it.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

/**
 * Compose 优惠券空状态视图组件
 * 用于显示优惠券为空时的占位内容
 */
@Composable
fun EmptyCouponView() {
    // The column takes all of the parent's space, so Center and CenterHorizontally put the image
    // and text in the middle of it rather than at the top.
    Column(
        modifier = Modifier.Companion
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is a fixed literal rather than a string resource, so screen readers
        // announce it as written in every locale.
        Image(
            painter = painterResource(id = R.drawable.icon_empty_bill),
            contentDescription = "No coupons",
            modifier = Modifier.Companion
                .size(80.dp)
        )
        // There is a 16 dp gap between the image and the message, and the message colour is an
        // opaque mid-grey.
        Spacer(Modifier.Companion.height(16.dp))
        Text(
            text = stringResource(id = R.string.mine_no_coupons),
            color = Color(0xFF666666),
            fontSize = 16.sp,
            fontWeight = FontWeight.Companion.SemiBold
        )
    }
}
