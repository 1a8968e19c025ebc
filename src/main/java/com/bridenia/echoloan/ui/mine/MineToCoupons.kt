/*
 * Forwards each invocation to the coupons callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

internal class MineToCoupons(
    private val toCouponsPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toCouponsPage.invoke()
    }
}
