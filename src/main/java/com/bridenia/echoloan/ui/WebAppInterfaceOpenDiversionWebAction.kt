/*
 * Opens a link supplied by the page outside the app with a view intent, and ignores null or blank
 * input.
 */
package com.bridenia.echoloan.ui

import android.content.Intent
import android.net.Uri
import com.ng.loan.dompet.utils.LoggerUtils

suspend fun WebAppInterface.openDiversionWebAction(webUrl: String?) {
    try {
        if (webUrl.isNullOrBlank()) return
        val uri = Uri.parse(webUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        LoggerUtils.error("WebAppInterface", "Error opening URL: ${e.message}")
    }
}
