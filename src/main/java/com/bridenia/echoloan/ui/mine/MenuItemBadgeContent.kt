/*
 * Draws a menu badge as a teal rounded box that shows its count text only for a positive number.
 * The AnimatedVisibilityScope receiver means it can only be called inside AnimatedVisibility
 * content.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

//角标：圆角背景，数字大于0时才显示文字
@Composable
fun AnimatedVisibilityScope.menuItemBadgeContent(badgeText: String) {
    Box(
        modifier = Modifier
            .background(color = Color(0xFF21D1B6), shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        // isNotEmpty runs first, so an empty string never reaches toInt. For "0" or "-1", the Box
        // is still drawn, but it holds only its padding and no text.
        if (badgeText.isNotEmpty() && badgeText.toInt() > 0) {
            Text(
                text = badgeText,
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 14.sp
            )
        }
    }
}
