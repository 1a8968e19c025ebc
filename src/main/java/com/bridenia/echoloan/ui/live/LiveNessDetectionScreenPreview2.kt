/*
 * Registers an empty full-system-UI preview entry for the tooling.
 */
package com.bridenia.echoloan.ui.live

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true)
@Composable
private fun LiveNessDetectionScreenPreview() {
}
