package com.ng.loan.dompet.utils.validator

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats Naira amounts: up to two decimals, with thousands separators when asked.
 */
class NGANumberValidator {
    val locale: Locale = Locale("en", "NG")

    /** Null when the text is not a number (commas in it are ignored). */
    fun formatNumber(value: String?, isComma: Boolean): String? {
        val number = value?.replace(",", "")?.trim()?.toBigDecimalOrNull() ?: return null
        val pattern = if (isComma) "#,##0.##" else "0.##"
        return DecimalFormat(pattern, DecimalFormatSymbols(locale)).format(number)
    }

    /** The amount with thousands separators, after the Naira sign when [withSymbol]; "0" when not a number. */
    fun formateMoney(value: String?, withSymbol: Boolean): String =
        (formatNumber(value, true) ?: "0").let { if (withSymbol) "\u20a6$it" else it }
}
