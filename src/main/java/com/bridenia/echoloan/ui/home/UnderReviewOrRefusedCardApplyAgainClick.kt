/*
 * Throttles a click callback so it runs only when at least limitTime milliseconds have passed
 * since the last accepted click.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableLongState

class UnderReviewOrRefusedCardApplyAgainClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // For example, with a limit of 1000, clicks at 5000 and 6000 run, but a click at 5600 is
        // dropped.
        if (currentTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentTime
            onClick.invoke()
        }
    }
}
