/*
 * Throttles repay clicks by comparing wall-clock time with a shared Compose long state holding the
 * last accepted click.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableLongState

/**
 * 还款按钮防重复点击
 * @param limitTime 节流限制时间（MS）
 * @param onRepayClick 点击回调
 */
class RepayClickThrottle(private val lastClickTime: MutableLongState, private val limitTime: Long, private val onRepayClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Example: with limitTime 1000 and the last click accepted at 5000, a tap at 5600 is
        // dropped, and a tap at 6000 passes and stores 6000.
        if (currentTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentTime
            onRepayClick()
        }
    }
}
