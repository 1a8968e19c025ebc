/*
 * Mutable repayment payload holding the selected coupon ids and two deduction amounts as strings,
 * all null by default.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
class CouponsRepayInfo {
    var couponIds //勾选的优惠券id
            : List<String>? = null
    var couponAmount //优惠券抵扣的金额包括还款抵扣券和利息抵扣券
            : String? = null
    var orderCouponAmount //还款抵扣券抵扣的金额
            : String? = null
}
