/*
 * Throttles taps on a coupon's use button: each tap compares the clock with a shared last-click
 * time and forwards the coupon only after limitTime has passed.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.runtime.MutableLongState

import com.ng.loan.dompet.model.CouponsBean

/**
 *@describe 防快速点击事件启动器
 * @param lastClickTime 上次点击时间
 * @param limitTime 两次点击间隔时间
 */
class CouponItemFastClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val isAvailable: Boolean,
    private val onUseClick: (data: CouponsBean) -> Unit,
    private val coupon: CouponsBean,
) : Function0<Unit> {

    override fun invoke() {

        val currentTime = System.currentTimeMillis()
        // With limitTime 800 and a last click at 1000, a tap at 1500 is dropped and a tap at 1800
        // is accepted. The time is recorded even when the coupon is unavailable.
        if (currentTime - lastClickTime.longValue >= limitTime) {
            lastClickTime.longValue = currentTime
            if (isAvailable) {
                onUseClick(coupon)
            }
        }
    }
}
