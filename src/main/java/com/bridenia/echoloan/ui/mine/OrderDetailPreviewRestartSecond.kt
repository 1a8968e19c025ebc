package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

/** Second preview restart lambda. */
private class OrderDetailPreviewRestartSecond {
    /**
     * Emits nothing, so restarting it has no visible effect on screen.
     */
    @Composable
    fun Content() {}
}
