/*
 * Loads a URL in the WebView with a "language" header built from the validator's locale, for
 * example en_US. Any failure is only printed.
 */
package com.bridenia.echoloan.ui

import com.ng.loan.dompet.utils.validator.NGANumberValidator

suspend fun WebAppInterface.loadHtmlAction(url: String) {
    try {
        val locale = NGANumberValidator().locale
        webview.loadUrl(
            url, mapOf(
                "language" to locale.language + "_" + locale.country
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
