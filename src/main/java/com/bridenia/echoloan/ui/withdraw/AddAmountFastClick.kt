/*
 * Throttles add clicks, running onAddClick only when limitTime milliseconds have passed since the
 * last accepted click, whose time is kept in shared state.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.MutableLongState

class AddAmountFastClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onAddClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // With limitTime 500 and a last accepted click at 1000, a click at 1400 is dropped.
        if (currentClickTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentClickTime
            onAddClick()
        }
    }
}
