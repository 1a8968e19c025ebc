/*
 * Callback that takes a string and discards it.
 */
package com.bridenia.echoloan.ui.common

internal object TrackEventTextFieldPreviewIgnore : Function1<String, Unit> {
  override fun invoke(it: String) {
  }
}
