/*
 * Wraps a click lambda as a callable that forwards each invocation unchanged.
 */
package com.bridenia.echoloan.ui.home

/**
 * 主屏幕：权限信息文本点击逻辑
 * @param click 点击效果
 */
internal class PermissionInfoClickable(private val click: () -> Unit) : () -> Unit {
    override fun invoke() {
        click()
    }
}
