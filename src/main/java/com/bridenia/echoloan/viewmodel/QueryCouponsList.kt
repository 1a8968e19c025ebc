/*
 * Hands the coupon fetch for a type straight to couponRepo and returns its nullable list
 * unchanged.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.CouponsBean

/** 按 type 拉取优惠券列表。 */
internal suspend fun MainViewModel.queryCouponsList(type: String): List<CouponsBean>? {
    return couponRepo.queryCoupons(type)
}
