/*
 * Writes each new rate coupon checked value into shared Compose state, then reads it back and
 * hands it to the callback.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.MutableState

private class RateCouponCheckedHandler(
    private val onRateCouponCheckedChange: (Boolean) -> Unit,
    private val checked1Delegate: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The state is written before the callback runs, so code that reads this state inside the
        // callback sees the new value.
        checked1Delegate.value = checked
        val v = checked1Delegate.value
        onRateCouponCheckedChange(v)
    }
}
