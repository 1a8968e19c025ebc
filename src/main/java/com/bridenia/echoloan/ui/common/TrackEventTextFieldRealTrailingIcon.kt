/*
 * Composable trailing icon that shows a small clear button only while the text is non-empty, and
 * wires its click to a handler built from the shared text states.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TrackEventTextFieldRealTrailingIcon(
    private val textValue: MutableState<String>,
    private val onValueChange: (String) -> Unit,
    private val lastTextValue: MutableState<String>,
) {
  @Composable
  operator fun invoke() {
    // With empty text nothing is emitted, so the button disappears once the field is cleared.
    if (textValue.value.isNotEmpty()) {
      // Keyed on textValue and onValueChange only, so lastTextValue changes alone do not rebuild
      // the handler.
      val onClick = remember(textValue, onValueChange) {
        TrackEventTextFieldRealTrailingIconClick(onValueChange, textValue, lastTextValue)
      }
      IconButton(
          onClick = onClick, modifier = Modifier.size(14.dp),
          content = clearTextIconContent)
    }
  }
}
