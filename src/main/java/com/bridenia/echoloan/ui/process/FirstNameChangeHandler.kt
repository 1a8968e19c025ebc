/*
 * Clears the error state, then stores each edited first name as the temporary value.
 */
package com.bridenia.echoloan.ui.process

internal class FirstNameChangeHandler(
    private val resetError: () -> Unit,
    private val updateTempFirstName: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        resetError()
        updateTempFirstName(value)
    }
}
