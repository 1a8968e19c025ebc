package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun UpgradeDialogPreview2() {
    // Null info previews the dismissible variant, with the cancel button shown.
    UpgradeDialog(null, {})
}
