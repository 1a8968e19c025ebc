package com.bridenia.echoloan.ui.dialog

import com.ng.loan.dompet.model.UpgradeVerInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun UpgradeDialogPreview() {
    // Empty info previews the non-forced layout, showing the cancel button and an empty version.
    UpgradeDialog(UpgradeVerInfo(), {})
}
