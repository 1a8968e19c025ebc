/*
 * Stores each middle-name edit directly, without clearing the error state as the first- and
 * last-name handlers do.
 */
package com.bridenia.echoloan.ui.process

internal class MiddleNameChangeHandler(
    private val updateTempMiddleName: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) = updateTempMiddleName(value)
}
