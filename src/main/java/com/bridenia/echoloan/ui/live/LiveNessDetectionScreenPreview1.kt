/*
 * Previews the liveness layout with a no-op click action.
 */
package com.bridenia.echoloan.ui.live

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true)
@Composable
private fun LiveNessDetectionScreenPreview() {
    LiveDetectionView(onClick = {})
}
