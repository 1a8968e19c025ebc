/*
 * Serializable item of four nullable Strings (code, title, type, value), each defaulting to null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class ContentItem(
    val itemCode: String? = null,
    val itemTitle: String? = null,
    val itemType: String? = null,
    val itemValue: String? = null
) : java.io.Serializable
