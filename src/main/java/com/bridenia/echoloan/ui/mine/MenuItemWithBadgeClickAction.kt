/*
 * Wraps an optional callback and runs it on invoke, skipping it when it is null.
 */
package com.bridenia.echoloan.ui.mine

class MenuItemWithBadgeClickAction (private val click: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        click?.invoke()
    }
}
