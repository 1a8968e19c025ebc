/*
 * Renders a full-width, 50dp tall, pill-shaped blue Material 3 button with a bold white label, and
 * drops any click that arrives within 800 ms of the last accepted one. The last accepted time is
 * kept in remembered state, so the throttle survives recomposition but resets if the button leaves
 * composition.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The timestamp starts at 0, and System.currentTimeMillis is far above 800, so the first tap
 * always passes.
 */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true
) {
    // 防重复点击时间戳
    val lastClickTime = remember { mutableLongStateOf(0L) }

    Button(
        onClick = {
            val currentTime = System.currentTimeMillis()
            // 防止快速重复点击，间隔大于800毫秒才触发点击事件
            if (currentTime - lastClickTime.longValue >= 800L) {
                // Only accepted taps move the timestamp, so taps every 500 ms starting at t fire
                // at t, t+1000 and t+2000, and are dropped at t+500 and t+1500.
                lastClickTime.longValue = currentTime
                // With a null onClick, an accepted tap does nothing but still starts a new 800 ms
                // window.
                onClick?.invoke()
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp),
        // 启用状态
        enabled = enabled,
        // 形状
        shape = RoundedCornerShape(25.dp),
        // 颜色
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF2196F3), // 蓝色背景
            disabledContainerColor = Color(0XFFE1E3E6) // 禁用背景
        ),
        // 设置elevation，启用状态下显示阴影
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = if (enabled) 5.dp else 0.dp, // 启用状态显示阴影
            pressedElevation = if (enabled) 5.dp else 0.dp, // 点击状态显示阴影
            disabledElevation = 0.dp, // 禁用状态不显示阴影
            focusedElevation = if (enabled) 5.dp else 0.dp, // 焦点状态显示阴影
            hoveredElevation = if (enabled) 5.dp else 0.dp // 悬停状态显示阴影
        )
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        )
    }
}
