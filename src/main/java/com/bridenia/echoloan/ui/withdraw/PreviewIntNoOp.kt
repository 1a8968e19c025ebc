/*
 * Accepts any Int and discards it, so calls have no effect.
 */
package com.bridenia.echoloan.ui.withdraw

internal object PreviewIntNoOp : ((Int) -> Unit) {
    override fun invoke(term: Int) {
    }
}
