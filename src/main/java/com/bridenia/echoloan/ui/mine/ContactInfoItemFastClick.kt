/*
 * Wraps an action so it runs only if limitTime milliseconds have passed since the last accepted
 * call, whose time lives in shared Compose state.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableLongState

class ContactInfoItemFastClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentTimeMillis
            onClick.invoke()
        }
    }
}
