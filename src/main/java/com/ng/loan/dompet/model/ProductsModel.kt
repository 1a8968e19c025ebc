/*
 * Serializable loan product that holds server-supplied limits, coupons and benefits, plus
 * selection state the client derives from them. enableCoupon finds the first coupon with type code
 * "2", caches its id and combines its worth with limitMax into computeLimitMax through
 * NumberUtils. enableRateCoupon finds the rate deduction coupon and sets rateCoupon and
 * hasRateCoupon. The amount getters parse limitInterval, limitMin and limitMax, so they do not
 * read computeLimitMax. computeLimitMax stays null until enableCoupon has run.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.formatNairaAmount
import java.io.Serializable
import java.util.ArrayList

@Keep
@StabilityInferred(parameters = 0)
class ProductsModel : Serializable {
    var frontDisplay: Int = 0
    var grantcreditAmount: String? = null
    var limitInterval: String? = null
    var limitMax: String? = null
    var limitMin: String? = null
    var pid: String? = null
    var productName: String? = null
    var productType: String? = null
    var remark: String? = null
    var state: Int = 0
    var intervalStart: Long = 0
    var intervalType: Int = 0
    var productDueList: ArrayList<ProdectDetailBean>? = null
    var couponList: ArrayList<CouponsBean>? = null
    var benefitList: ArrayList<ProductBenefitBean>? = null
    var quotaList: ArrayList<Any>? = null

    //这是额外的字段
    var computeLimitMax: String? = null;
    //优惠券描述
    var discountDesc:String?=null;
    var riskGrade:String?=null
    var enhancementCreditAmount:String?=null

    //优惠券id
    var cacheCouponId: String? = null
    //是否选中利率代金券
    var hasRateCoupon: Boolean = false
    //代表的是被选中的券
    var rateCoupon: CouponsBean? = null

    var isLock: Boolean = false
    var isDefaultSelect: Boolean? = false


    /**
     * 选中优惠券时计算最大额度
     */
    fun enableCoupon(isEnable: Boolean) {
        // applied stays false when the coupon is disabled or no type "2" coupon exists, so the
        // branch below clears the cached id and restores the plain limit.
        var applied = false
        if (isEnable) {
            this?.apply {
                // Only the first matching coupon counts; a null or empty result from add2 falls
                // back to limitMax, so computeLimitMax is never left empty here.
                couponList?.firstOrNull { "2" == it.couponTypeCode }?.let { coupon ->
                    cacheCouponId = coupon.id.toString()
                    // 增加冗余computeLimitMax
                    computeLimitMax = NumberUtils.add2(limitMax, coupon.worth)
                        ?.ifEmpty { limitMax } ?: limitMax
                    applied = true
                }
            }
        }
        if (!applied) {
            cacheCouponId = null
            computeLimitMax = limitMax
        }
    }

    fun enableRateCoupon(enable: Boolean) {
        var applied = false
        // Unlike enableCoupon, the coupon is stored even when enable is false; only hasRateCoupon
        // follows the argument.
        couponList?.firstOrNull { "rate_deduction_coupon" == it.couponTypeCode }?.also {
            rateCoupon = it
            hasRateCoupon = enable
            applied = true
        }
        // With no list or no rate deduction coupon, both fields reset, whatever enable was.
        if (!applied) {
            rateCoupon = null
            hasRateCoupon = false

        }

    }


    fun getAmountStep(): Double {
        return NumberUtils.parseDouble(limitInterval)
    }

    fun getAmountMin(): Double {
        return NumberUtils.parseDouble(getMinAmount())
    }

    fun getAmountMax(): Double {
        return NumberUtils.parseDouble(getMaxAmount())
    }

    fun getBenefit(): ProductBenefitBean? {
        return benefitList?.firstOrNull()
    }

    fun isBenefitProduct(): Boolean {
        // A null benefit list, an empty list or a null type all yield false.
        return 1 == getBenefit()?.type
    }

    fun getMaxAmount() = limitMax

    fun getMinAmount() = limitMin

    fun getPureCouponAmount(): String? {
        // Picks the same type "2" coupon that enableCoupon uses; returns null when there is no
        // list, no match or no worth.
        return couponList?.firstOrNull { "2" == it.couponTypeCode }?.worth?.formatNairaAmount()
    }

    fun getPureIncreaseCouponDate(): Long? {
        return couponList?.firstOrNull { "2" == it.couponTypeCode }?.endTime
    }

    /**
     * Only state 1 counts as enabled; the default 0 is disabled.
     */
    fun isEnable() = this.state == 1


    override fun toString(): String {
        return "ProductsModel(frontDisplay=$frontDisplay, grantcreditAmount=$grantcreditAmount, limitInterval=$limitInterval, limitMax=$limitMax, limitMin=$limitMin, pid=$pid, productName=$productName, productType=$productType, remark=$remark, state=$state, intervalStart=$intervalStart, intervalType=$intervalType, discountDesc=$discountDesc, riskGrade=$riskGrade, enhancementCreditAmount=$enhancementCreditAmount, quotaList=$quotaList, couponList=$couponList, cacheCouponId=$cacheCouponId, hasRateCoupon=$hasRateCoupon, rateCoupon=$rateCoupon, computeLimitMax=$computeLimitMax, productDueList=$productDueList, isLock=$isLock, isDefaultSelect=$isDefaultSelect, benefitList=$benefitList)"
    }


}
