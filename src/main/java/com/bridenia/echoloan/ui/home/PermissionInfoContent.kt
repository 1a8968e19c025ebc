/*
 * Holds a click callback and passes it to PermissionInfo when Content is composed.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable

/**
 * 主屏幕：权限状态信息栏
 * @param click 点击效果
 */
internal class PermissionInfoContent(private val click: () -> Unit) {
    @Composable
    fun Content() {
        PermissionInfo(click)
    }
}
