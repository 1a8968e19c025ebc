package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

/** Recompose lambda: re-invokes DetailRow with the same label, value and isLast. */
private class DetailRowContent(
    private val label: String,
    private val value: String,
    private val isLast: Boolean
) {
    /**
     * Passes the captured values through unchanged, so each restart draws the same row.
     */
    @Composable
    fun Content() {
        DetailRow(label, value, isLast)
    }
}
