package com.bridenia.echoloan.ui.withdraw

import androidx.compose.runtime.Composable

// Preview restart lambda; renders nothing.
internal class WithdrawLoanPreviewComposable : @Composable () -> Unit {
    /**
     * Emits nothing, so calling it in composition adds no UI.
     */
    @Composable
    override fun invoke() {
    }
}
