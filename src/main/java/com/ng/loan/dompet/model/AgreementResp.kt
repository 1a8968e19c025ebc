/*
 * Serializable holder for four optional strings describing an agreement, all null unless supplied.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@Keep
@StabilityInferred(parameters = 0)
data class AgreementResp(
    var domainUrl: String? = null,
    var key: String? = null,
    var clientId: String? = null,
    var title: String? = null
): Serializable {
    /**
     * Prints all four fields, in constructor order and unquoted.
     */
    override fun toString(): String {
        return "AgreementResp(domainUrl=$domainUrl, key=$key, clientId=$clientId, title=$title)"
    }
}
