package com.bridenia.echoloan.ui.mine

/**
 * Empty () -> Unit callback: invoking it has no effect at all.
 */
private object PreviewNoopActionC : () -> Unit {
    override fun invoke() = Unit
}
