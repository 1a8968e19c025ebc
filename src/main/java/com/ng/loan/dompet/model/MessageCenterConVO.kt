/*
 * Nullable message content and url; a plain class, so equality compares references.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
class MessageCenterConVO {
    var content: String? = null
    var url: String? = null
}
