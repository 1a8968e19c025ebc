/*
 * Sets the shared WebViewUIState flow to false when the page asks.
 */
package com.bridenia.echoloan.ui

import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WebAppInterface.hideTitleBarAction() {
    (WebViewUIState.uiState as MutableStateFlow<Boolean>).value = false
}
