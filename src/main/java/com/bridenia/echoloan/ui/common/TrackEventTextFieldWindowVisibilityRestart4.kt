/*
 * Composable wrapper that passes its two stored callbacks to WindowVisibilityListener each time it
 * is invoked.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.Composable

internal class TrackEventTextFieldWindowVisibilityRestart4(
    private val onVisible: () -> Unit,
    private val onInvisible: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    WindowVisibilityListener(onVisible, onInvisible)
  }
}
