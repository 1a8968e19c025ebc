/*
 * A value-change callback that ignores both the option and its index.
 */
package com.bridenia.echoloan.ui.common

internal val DropdownPreviewNoopChange: (String, Int) -> Unit = { _, _ -> }
