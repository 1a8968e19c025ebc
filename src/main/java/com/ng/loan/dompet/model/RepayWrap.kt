/*
 * Bundles a RepayParam with pending repayment amounts held as strings defaulting to "0"; only
 * repayParam enters equals, hashCode and copy.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RepayWrap(var repayParam: RepayParam) : Serializable {

    /**
     * 待缴金额
     */
    var outstandingAmount: String = "0"

    /**
     * 待还本金
     */
    var shouldCapital: String = "0"


    /**
     * 待缴利息
     */
    var interest: String = "0"


    /**
     * 待缴服务费
     */
    var serviceFees: String = "0"

    /**
     * 待缴罚金
     */
    var penalty: String = "0"

}
