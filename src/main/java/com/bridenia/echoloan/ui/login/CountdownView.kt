/*
 * Draws a fixed-size button that shows text centered on a rounded, colored shape and routes taps
 * through duplicateClick, which receives clickEnable and a call to the optional onClick.
 */
package com.bridenia.echoloan.ui.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import com.bridenia.echoloan.ui.duplicateClick

@Composable
fun CountdownView(
    text: String,
    clickEnable: Boolean,
    bgColor: Color,
    textColor: Color,
    onClick: (() -> Unit)? = null
) {
    // After the 4 dp padding, the colored shape gets 56 by 36 dp of this 60 by 44 dp box.
    Box(
        modifier = Modifier
            .width(60.dp)
            .height(44.dp),
        contentAlignment = Alignment.Center
    ) {
        // Applied first in the chain, so the tap area covers the whole Text including its padding;
        // a null onClick makes a tap do nothing.
        val clickModifier = Modifier.duplicateClick(clickEnable) { onClick?.invoke() }
        // This one value is both the corner radius and the padding in dp, so changing it changes
        // both.
        val radius = 4f
        // Padding comes before background, so the shape is inset on top, bottom and end but
        // touches the start edge.
        Text(
            text = text,
            modifier = clickModifier
                    .padding(
                        top = radius.dp,
                        bottom = radius.dp,
                        end = radius.dp,
                    )
                    .fillMaxSize()
                    .background(bgColor, RoundedCornerShape(radius.dp))
                .wrapContentSize(Alignment.Center),
            color = textColor,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
