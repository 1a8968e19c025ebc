/*
 * A key, value and type, each nullable, but empty strings by default.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class KeyValueBean(var key: String? = "", var value: String? = "", var type: String? = "")
