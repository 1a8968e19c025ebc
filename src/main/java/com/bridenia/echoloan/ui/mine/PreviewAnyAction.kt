package com.bridenia.echoloan.ui.mine

/**
 * Accepts any value and ignores it, serving as an empty (Any) -> Unit callback.
 */
private object PreviewAnyAction : (Any) -> Unit {
    override fun invoke(it: Any) = Unit
}
