/*
 * Suspending combiner that puts a coupon id and its worth into a Pair, id first.
 */
package com.bridenia.echoloan.viewmodel

class CouponPairMapper : suspend (String, String) -> Pair<String, String> {
    override suspend fun invoke(
        couponId: String,
        worth: String
    ): Pair<String, String> {
        return couponId to worth
    }
}
