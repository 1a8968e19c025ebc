/*
 * Supplier that returns one fixed amount string on every call.
 */
package com.bridenia.echoloan.viewmodel

object CreditApplyFallbackAmount : () -> String {
    override fun invoke(): String = "1000000"
}
