package com.bridenia.echoloan.ui.mine

/**
 * Accepts any string and ignores it, an empty (String) -> Unit callback.
 */
private object PreviewTextAction : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
