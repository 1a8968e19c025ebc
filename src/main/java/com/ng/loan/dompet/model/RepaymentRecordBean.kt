/*
 * Data for one repayment record entry, an optional amount text and creation time, serializable for
 * passing between components.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

// ========== 还款记录列表响应数据 ==========
@Keep
data class RepaymentRecordBean(
    var factAmount: String?,
    var createTime: Long?
) : Serializable {
    override fun toString(): String {
        return "RepaymentRecordBean(factAmount=$factAmount, createTime=$createTime)"
    }
}
