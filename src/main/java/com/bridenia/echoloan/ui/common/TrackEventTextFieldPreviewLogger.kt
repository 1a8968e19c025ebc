/*
 * Callback that logs each string it receives as an error, with a fixed prefix.
 */
package com.bridenia.echoloan.ui.common

import com.ng.loan.dompet.utils.LoggerUtils

internal object TrackEventTextFieldPreviewLogger : Function1<String, Unit> {
  override fun invoke(it: String) {
    LoggerUtils.logError("wq $it")
  }
}
