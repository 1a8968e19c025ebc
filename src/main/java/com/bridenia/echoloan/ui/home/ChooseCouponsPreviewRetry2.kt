/*
 * Declares a Compose preview entry point whose body renders nothing.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ChooseCouponsPreviewRetry2() {
}
