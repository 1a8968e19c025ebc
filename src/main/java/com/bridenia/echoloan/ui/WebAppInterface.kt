package com.bridenia.echoloan.ui

import android.content.Context
import android.webkit.WebView

class WebAppInterface(
    val context: Context, val webview: WebView
)
