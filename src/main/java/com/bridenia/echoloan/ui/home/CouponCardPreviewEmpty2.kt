/*
 * Shared no-op callback object. Calling CouponCardPreviewEmpty1 has no effect.
 */
package com.bridenia.echoloan.ui.home

internal object CouponCardPreviewEmpty1: () -> Unit {
    override fun invoke() {}
}
