package com.ng.loan.dompet.utils

import com.ng.loan.dompet.utils.validator.NGANumberValidator

/**
 * Format a money amount; returns an empty string for null or empty input.
 */
fun formatNgaNumber(value: String?, isComma: Boolean): String {
    if (value.isNullOrEmpty()) {
        return ""
    }
    // A null from the formatter becomes an empty string.
    return NGANumberValidator().formatNumber(value, isComma) ?: ""
}

/**
 * Format as a Naira amount, prefixed with the Naira sign.
 */
fun String.formatNairaAmount(): String {
    // Only the empty string is rejected here; other text goes to the formatter.
    if (this.isEmpty()) {
        return ""
    }

    val formattedValue = NGANumberValidator().formatNumber(this, false) ?: ""
    NGANumberValidator()
    // Prefixes the Naira sign.
    return "\u20a6$formattedValue"
}

/**
 * Format a timestamp as a date string; returns an empty string for null or zero.
 */
fun formatDateString(value: Long?): String {
    // Zero is treated as missing, not as the epoch.
    if (value == null || value == 0L) {
        return ""
    }

    return DateTool.getDate2String(value)
}
