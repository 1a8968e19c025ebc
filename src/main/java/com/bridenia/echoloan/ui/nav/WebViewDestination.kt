/*
 * Serializable destination holding three strings; only title may be null, and none has a default.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class WebViewDestination(val title: String?, val pageEventName: String, val url: String)
