/*
 * An empty () -> Unit action: invoking it has no effect.
 */
package com.bridenia.echoloan.ui.mine

internal object MineScreenNoOp3 : () -> Unit {
    override fun invoke() {
    }
}
