/*
 * Wraps an optional click callback, and invoking it does nothing when that callback is null.
 */
package com.bridenia.echoloan.ui.mine

//菜单点击
class MenuItemClickAction (private val click: (() -> Unit)?): () -> Unit {
    override fun invoke() {
        click?.invoke()
    }
}
