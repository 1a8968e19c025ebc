/*
 * An empty () -> Unit action: invoking it has no effect.
 */
package com.bridenia.echoloan.ui.mine

// ==================== Mine 页面内容 ====================
internal object MineScreenNoOp1 : () -> Unit {
    override fun invoke() {
    }
}
