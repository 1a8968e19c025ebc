/*
 * Throttles reduce clicks, running onReduceClick only when limitTime milliseconds have passed
 * since the last accepted click, whose time is kept in shared state.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.MutableLongState

class ReduceAmountFastClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onReduceClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // A click exactly limitTime after the last accepted one passes, because the check is
        // greater than or equal.
        if (currentClickTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentClickTime
            onReduceClick()
        }
    }
}
