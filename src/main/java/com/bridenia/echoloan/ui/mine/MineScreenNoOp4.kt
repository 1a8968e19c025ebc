/*
 * An empty () -> Unit action: invoking it has no effect.
 */
package com.bridenia.echoloan.ui.mine

internal object MineScreenNoOp4 : () -> Unit {
    override fun invoke() {
    }
}
