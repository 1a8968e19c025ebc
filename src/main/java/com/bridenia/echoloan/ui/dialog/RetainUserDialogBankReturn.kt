/*
 * Renders the retention dialog content inside baseScreen with loading off and page name
 * "Bank_return", passing both callbacks through unchanged.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.Composable
import com.bridenia.echoloan.ui.baseScreen

@Composable
internal fun RetainUserDialogBankReturn(onDismiss: () -> Unit, onSubmit: () -> Unit) {
    baseScreen(
        isLoading = false,
        pageName = "Bank_return",
        {},
        content = {
            RetainUserDialogContent(onDismiss, onSubmit)
        })
}
