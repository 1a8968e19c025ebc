/*
 * Coupon type codes: two are short numeric strings and two are descriptive identifiers.
 */
@file:JvmName("CouponsBeanKt")

package com.ng.loan.dompet.model

const val REPAY_DEDUCTION = "1" //还款抵扣券
const val REPAY_DISCOUNT = "discount_repayment_coupon"
const val RATE_DEDUCTION = "rate_deduction_coupon" //利息抵扣券
const val INCREASE = "2" //额度提升券
