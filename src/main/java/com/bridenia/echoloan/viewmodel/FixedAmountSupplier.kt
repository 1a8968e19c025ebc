/*
 * Supplier that returns the same constant amount string on every call.
 */
package com.bridenia.echoloan.viewmodel

object FixedAmountSupplier : () -> String {
    override fun invoke(): String = "1000000"
}
