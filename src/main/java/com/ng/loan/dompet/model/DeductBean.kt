/*
 * Deduction amount with result code and message, all defaulting to empty strings.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class DeductBean(var amount: String = "", var rtcode: String = "", var rtmsg: String = "")
