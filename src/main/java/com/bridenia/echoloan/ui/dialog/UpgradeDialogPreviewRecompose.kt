package com.bridenia.echoloan.ui.dialog

import com.ng.loan.dompet.model.UpgradeVerInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun UpgradeDialogPreview2() {
    // Empty info previews the dismissible variant, with the cancel button shown.
    UpgradeDialog(UpgradeVerInfo(), {})
}
