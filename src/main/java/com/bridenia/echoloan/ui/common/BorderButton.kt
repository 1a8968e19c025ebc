/*
 * Draws a compact outlined Material 3 button that drops repeat taps arriving within 800 ms of the
 * last accepted one. isBorder switches between a transparent body with a red outline and red text,
 * and a filled blue body with white text and a zero-width outline.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BorderButton(
    modifier: Modifier = Modifier,
    text: String = "",
    fontSize: Int = 12,
    isBorder: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Remembered across recompositions; starting at zero lets the first tap through, since
    // wall-clock time is far past 800 ms.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    OutlinedButton (
        // Ignore clicks that come within 800 ms of the last accepted one
        onClick = {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime.longValue >= 800L) {
                // Stamped only on accepted taps, so taps at 0, 500 and 900 ms give accept, drop,
                // accept.
                lastClickTime.longValue = currentTime
                onClick()
            }
        },
        modifier = modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isBorder) Color.Transparent else Color(0xFF3895FF),
            contentColor = if (isBorder) Color(0xFFFA4646) else Color.White,
        ),
        border = BorderStroke(
            width = if (isBorder) 1.dp else 0.dp,
            color = if (isBorder) Color(0xFFFA4646) else Color.Transparent
        ),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 4.dp
        )
    ) {
        // fontSize is an Int read as sp, so the default gives 12 sp text.
        Text(
            text = text,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
