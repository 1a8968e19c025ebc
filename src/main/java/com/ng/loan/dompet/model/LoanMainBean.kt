/*
 * Holds one loan payload in a Serializable data class: products, product details, credit, main and
 * repayment orders, plus display, credit, step, block and account fields. Every field is nullable
 * or defaulted, so absent values stay null, 0 or false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serializing an instance needs every non-null nested bean to be Serializable too; extendStatus is
 * private, so outside code cannot read it.
 */
@Keep
data class LoanMainBean(

    var mid: Long? = null,
    var clientId: String? = null,
    var productList: ProductsModel? = null,
    var productDidInfo: ProdectDetailBean? = null,
    var productDue: ProdectDetailBean? = null,
    var creditOrderList: OrderBean? = null,
    var mainOrderInfo: OrderBean? = null,
    var repayOrderList: List<OrderBean>? = null,
    var displayEntrance: Int = 0,

    val displayAmount: String? = null,
    val creditNotExpired: Boolean = false,
    private val extendStatus: String? = null,
    val step: String? = null,
    var blackInfo: HomeBlackInfo? = null,
    var accountStatus: String? = null,

    var productDidInfos: List<ProdectDetailBean>? = null,
    var productDueList: List<ProdectDetailBean>? = null,
) : Serializable
