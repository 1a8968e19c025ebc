/*
 * Default content type that returns null for every coupon, so all items share one type.
 */
package com.bridenia.echoloan.ui.mine.coupon

import com.ng.loan.dompet.model.CouponsBean

/**
 *@describe items默认的contentType，始终返回null
 */
object CouponListItemsDefaultType : Function1<CouponsBean, Nothing?> {
    override fun invoke(item: CouponsBean): Nothing? = null
}
