/*
 * Mutable, serializable order-creation request with product, user, location, loan amount, bank
 * card and coupon fields; almost all are nullable strings that the caller fills before sending.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CreateOrderInfo : Serializable {
    var pid: String? = null
    var appPackage: String? = null
    var superProduct: String? = null
    var productName: String? = null
    var userNo: String? = null
    var mid: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var sourceChannel: String? = null
    /**
     * Starts as "v4" and stays so unless a caller overwrites it.
     */
    var apiVersion = "v4"
    var orderType = 0
    var trueAppCnt = 0
    var bizId: String? = null
    var grantcreditAmount: String? = null
    var applyAmount: String? = null
    var applyPeriod: String? = null
    var bankId: String? = null
    var ambushThirdKeyinfo: String? = null //多投参数
    var cardNo: String? = null
    var bankName: String? = null //bankName可能为null
    var custId: String? = null
    var repayment //还款方式
            : String? = null
    var pushData: PushData? = null
    var customerInfo: CustomerInfo? = null

    var pushDataFailBizId: String? = null
    /**
     * Declared val with an initializer, so it is always true and callers cannot change it.
     */
    val newPlus = true
    var raiseCreditCouponId: String? = null
    var couponIds //勾选的优惠券id
            : List<String>? = null
    var creditEnhancementAmount //加额或提额金额
            : String? = null

    /**
     * Has no fields, so an instance carries no data; implementing Serializable keeps a set
     * pushData from breaking serialization of the enclosing order.
     */
    class PushData : Serializable
}
