/*
 * Carries a single nullable count, which stays null until it is set or deserialized.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
class MessageCountVO {
    var count: Long? = null
}
