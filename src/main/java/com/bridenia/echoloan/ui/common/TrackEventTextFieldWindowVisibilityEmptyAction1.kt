/*
 * Zero-argument action whose invoke does nothing, usable as a no-op callback.
 */
package com.bridenia.echoloan.ui.common

object TrackEventTextFieldWindowVisibilityEmptyAction1 : Function0<Unit> {
  override fun invoke() {
  }
}
