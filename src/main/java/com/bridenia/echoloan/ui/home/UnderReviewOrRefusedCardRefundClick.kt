/*
 * Throttles the refund click so that onClick fires at most once per limitTime milliseconds.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableLongState

class UnderReviewOrRefusedCardRefundClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.longValue >= limitTime) {
            // The time is stored before onClick runs, so a click that arrives while onClick is
            // running is still throttled.
            lastClickTime.longValue = currentTime
            onClick.invoke()
        }
    }
}
