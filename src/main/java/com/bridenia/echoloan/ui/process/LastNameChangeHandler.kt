/*
 * Clears the error state, then stores each edited last name as the temporary value.
 */
package com.bridenia.echoloan.ui.process

internal class LastNameChangeHandler(
    private val resetError: () -> Unit,
    private val updateTempLastName: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        resetError()
        updateTempLastName(value)
    }
}
