package com.bridenia.echoloan.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.lang.ref.WeakReference

/** The web page screen's shared state: title bar shown, and the WebView kept for its URL. */
object WebViewUIState {
    val uiState: StateFlow<Boolean> = MutableStateFlow(true)
    var webViewRef: WeakReference<WebView>? = null
    var currentUrl: String? = null
}

/** Reports the load progress (0..100) as "Loading". */
fun createWebChromeClient(onPageStateChanged: (String, Int) -> Unit) = object : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onPageStateChanged("Loading", newProgress)
    }
}

/** Reports "Loading", "Loaded" (and shows the page) or "Error"; links of other schemes go to the system. */
fun createWebViewClient(onPageStateChanged: (String, Int) -> Unit, context: Context) = object : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onPageStateChanged("Loading", 10)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        view?.visibility = View.VISIBLE
        onPageStateChanged("Loaded", 100)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) onPageStateChanged("Error", 0)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri: Uri = request?.url ?: return false
        if (uri.scheme == "http" || uri.scheme == "https") return false
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        return true
    }
}
