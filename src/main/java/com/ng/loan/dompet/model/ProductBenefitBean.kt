/*
 * Serializable benefit entry with a numeric type and fee strings; ProductsModel treats type 1 as a
 * benefit product.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
class ProductBenefitBean : java.io.Serializable {
    var type: Int? = 0
    // 优惠费用
    var benefitFee: String? = null
    // 优惠费用参考
    var benefitFeeRef: String? = null

}
