/*
 * Forwards each edited BVN text, unchanged, to the temporary BVN setter.
 */
package com.bridenia.echoloan.ui.process

internal class BvnChangeHandler(
    private val updateTempBVN: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(newBVN: String) {
        updateTempBVN(newBVN)
    }
}
