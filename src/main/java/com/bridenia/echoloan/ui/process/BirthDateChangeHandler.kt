/*
 * Clears the error first, then stores the picked date's Long value; the String argument is
 * ignored.
 */
package com.bridenia.echoloan.ui.process

internal class BirthDateChangeHandler(
    private val resetError: () -> Unit,
    private val updateBirthDate: (Long) -> Unit,
) : (String, Long) -> Unit {
    override fun invoke(start: String, end: Long) {
        resetError()
        updateBirthDate(end)
    }
}
