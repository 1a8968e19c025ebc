/*
 * Supplies a fixed amount string, returning the same literal on every call.
 */
package com.bridenia.echoloan.viewmodel

private object DefaultAmountProvider : () -> String {
    override fun invoke(): String = "1000000"
}
