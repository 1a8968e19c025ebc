/*
 * Throttles the automatic-repay click: onClick runs only if limitTime milliseconds have elapsed
 * since the last accepted click.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableLongState

class UnderReviewOrRefusedCardAutomaticRepayClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Handlers built on the same MutableLongState share one throttle window, because each
        // accepted click writes the time to it.
        if (currentTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentTime
            onClick.invoke()
        }
    }
}
