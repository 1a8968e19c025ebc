/*
 * Draws a 16 dp checkbox as one of two drawable icons and leaves its state to the caller. A click
 * goes through duplicateClick with the Checkbox role and the enabled flag, and the image below
 * picks its icon, description and tint from the same checked and enabled values.
 */
package com.bridenia.echoloan.ui.login

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

/**
 * 自定义复选框组件
 * @param checked 复选框状态
 * @param onCheckedChange 状态改变回调函数
 * @param modifier 修饰符
 * @param enabled 是否启用点击（禁用时图标置灰，且点击无效）
 * @param checkedIcon 选中状态的图标资源
 * @param uncheckedIcon 未选中状态的图标资源
 */
@Composable
fun CustomCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes checkedIcon: Int = R.drawable.ic_checkbox_checked,
    @DrawableRes uncheckedIcon: Int = R.drawable.ic_checkbox_unchecked,
) {

    // Each click reports the negation of the caller's checked value (false becomes true); the icon
    // changes only when the caller passes the new value back.
    Box(
        modifier = modifier
            .duplicateClick(
                enabled = enabled,
                role = Role.Checkbox,
                onClick = {
                    onCheckedChange(!checked)
                }
            )
            .size(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Icon and description both come from checked, so they always agree.
        Image(
            painter = painterResource(if (checked) checkedIcon else uncheckedIcon),
            contentDescription = if (checked) "Checked" else "Unchecked",
            modifier = Modifier.fillMaxSize(),
            colorFilter = if (!enabled) {
                // SrcAtop paints gray only over the icon's opaque pixels, keeping its shape.
                ColorFilter.tint(
                    color = Color.Gray,
                    blendMode = BlendMode.SrcAtop
                )
            } else {
                // A null filter draws the icon in its own colours.
                null
            }
        )
    }
}
