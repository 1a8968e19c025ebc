/*
 * Mutable, serializable bank card record whose fields default to null, apart from valid and
 * selfType, which start at 0.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@Keep
@StabilityInferred(parameters = 0)
class BankCardBean : Serializable {
    var cardNumber: String? = null
    var id: String? = null
    var mid: String? = null
    var valid: Int = 0
    var bankName: String? = null
    var bankId: String? = null
    var cardNo: String? = null
    var bankCode: String? = null
    var cardType: String? = null
    var status: String? = null
    var selfType: Int = 0
    var superProduct: String? = null
    var expirationYear: Int? = null
    var expirationMonth: Int? = null
    var cvv2: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var fullName: String? = null
    var identityCardNo: String? = null
    var phone: String? = null
    var ifscCode: String? = null

    companion object {
        /**
         * Serialized instances stay readable across builds only while this value and the field
         * layout remain compatible.
         */
        const val serialVersionUID: Long = 8330863275003624842L
    }
}
