/*
 * Holds WebView setting values, with defaults that turn on JavaScript, DOM storage, wide viewport
 * and pinch zoom while hiding the on-screen zoom buttons.
 */
package com.bridenia.echoloan.ui

import android.webkit.WebSettings

/**
 * As a data class, copy(jsEnabled = false) changes one value and keeps every other default.
 */
data class WebViewConfig(
    val jsEnabled: Boolean = true,
    val cacheMode: Int = WebSettings.LOAD_DEFAULT,
    val useWideViewPort: Boolean = true,
    val loadWithOverviewMode: Boolean = true,
    val domStorageEnabled: Boolean = true,
    val supportZoom: Boolean = true,
    val builtInZoomControls: Boolean = true,
    val displayZoomControls: Boolean = false,
    val loadsImagesAutomatically: Boolean = true,
    val textEncodingName: String = "UTF-8"
)
