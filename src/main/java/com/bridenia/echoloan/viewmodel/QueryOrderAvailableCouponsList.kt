/*
 * Asks couponRepo for the coupons available on order bizId, passing the two given type strings,
 * and casts the result to a nullable CouponsBean list without checking its elements.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.CouponsBean

internal suspend fun MainViewModel.queryOrderAvailableCouponsList(bizId: String): List<CouponsBean>? =
    @Suppress("UNCHECKED_CAST") (couponRepo.queryOrderAvailableCoupons(bizId, arrayOf("1", "discount_repayment_coupon")) as List<CouponsBean>?)
