/*
 * Draws a dashed horizontal line along the top edge of a full-width, 3dp tall canvas, in a
 * translucent blue by default.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

/**
 * 虚线组件
 *
 * @param modifier 组件修饰符
 * @param color 虚线颜色
 */
@Composable
fun DashLine(
    modifier: Modifier = Modifier,
    color: Color = Color(0x330161E8)
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(3.dp)
    ) {
        // The dash intervals are converted from dp at draw time, so the pattern scales with
        // density: at 2x density each dash is 10px and each gap 4px.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(5.dp.toPx(), 2.dp.toPx()),
                phase = 0f
            )
        )
    }
}
