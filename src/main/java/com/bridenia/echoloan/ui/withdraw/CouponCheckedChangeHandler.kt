/*
 * Writes the new coupon checked value into shared Compose state, then passes that stored value to
 * the change callback, so the UI and the listener agree.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.MutableState

private class CouponCheckedChangeHandler(
    private val onIncreaseCouponCheckedChange: (Boolean) -> Unit,
    private val checked1Delegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(newChecked: Boolean) {
        checked1Delegate.value = newChecked
        onIncreaseCouponCheckedChange(checked1Delegate.value)
    }
}
