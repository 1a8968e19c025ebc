/*
 * Holds a composable Content function that emits no UI at all.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

/** Preview restart lambda. */
private class OrderDetailPreviewRestart {
    @Composable
    fun Content() {}
}
