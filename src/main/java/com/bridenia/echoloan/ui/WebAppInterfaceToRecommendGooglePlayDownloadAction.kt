/*
 * Opens an app store page for the url supplied by the page, through Util.
 */
package com.bridenia.echoloan.ui

import com.ng.loan.dompet.commonui.update.Util

suspend fun WebAppInterface.toRecommendGooglePlayDownloadAction(url: String) {
    Util.openAppStore(context, "", url, null)
}
