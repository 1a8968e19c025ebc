/*
 * Composer callback with an empty body; invoking it has no effect.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.Composer

internal class TrackEventTextFieldPreviewRestart3 : Function2<Composer?, Int, Unit> {
  override fun invoke(p1: Composer?, p2: Int) {
  }
}
