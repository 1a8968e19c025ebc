/*
 * A click callback that does nothing when invoked.
 */
package com.bridenia.echoloan.ui.withdraw

private object EmptyClickAction : () -> Unit {
    override fun invoke() {
    }
}
