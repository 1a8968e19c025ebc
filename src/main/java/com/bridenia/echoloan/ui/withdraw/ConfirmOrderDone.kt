/*
 * Success callback for order confirmation that ignores its result.
 */
package com.bridenia.echoloan.ui.withdraw

object ConfirmOrderDone : (Unit?)  -> Unit {
    override fun invoke(unit: Unit?) {
    }
}
