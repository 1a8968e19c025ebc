/*
 * Response holder with optional customer and login info, an error message and a nextOperate flag
 * that defaults to false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@Keep
@StabilityInferred(parameters = 0)
data class PreValidationProductResp(
    var customerInfo: CustomerInfo? = null,
    var login:LoginInfo?=null,
    var errorMsg:String?=null,
    var nextOperate:Boolean=false
): Serializable
