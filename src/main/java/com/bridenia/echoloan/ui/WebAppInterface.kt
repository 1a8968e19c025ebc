/*
 * Exposes a JavaScript bridge so a page in the WebView can go back, return to the main screen,
 * hide the title bar, load a URL, open an external link or open an app store page. Each exported
 * method only schedules its matching extension action on the main thread and returns at once.
 */
package com.bridenia.echoloan.ui

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WebAppInterface(
    val context: Context, val webview: WebView
) {
    /** The page calls these from its own thread; each action runs on the main thread. */
    private fun onMain(action: suspend WebAppInterface.() -> Unit) {
        MainScope().launch { action() }
    }

    @JavascriptInterface
    fun back() = onMain { backAction() }

    @JavascriptInterface
    fun backToMain() = onMain { backToMainAction() }

    @JavascriptInterface
    fun hideTitleBar() = onMain { hideTitleBarAction() }

    @JavascriptInterface
    fun loadHtml(url: String) = onMain { loadHtmlAction(url) }

    @JavascriptInterface
    fun openDiversionWeb(url: String?) = onMain { openDiversionWebAction(url) }

    @JavascriptInterface
    fun toRecommendGooglePlayDownload(url: String) = onMain { toRecommendGooglePlayDownloadAction(url) }
}
