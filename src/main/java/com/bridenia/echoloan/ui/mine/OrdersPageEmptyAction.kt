/*
 * A callback that does nothing, for wherever a () -> Unit action is required.
 */
package com.bridenia.echoloan.ui.mine

object OrdersPageEmptyAction : Function0<Unit> {
    override fun invoke() {}
}
