/*
 * Stores the chosen gender label as a code; the index argument is unused.
 */
package com.bridenia.echoloan.ui.process

internal class GenderChangeHandler(
    private val updateTempGender: (String) -> Unit,
) : (String, Int) -> Unit {
    override fun invoke(selected: String, index: Int) {
        // The match is exact and case-sensitive, so any other label, such as "male", stores an
        // empty string.
        updateTempGender(
            when (selected) {
                "Male" -> "1"
                "Female" -> "0"
                else -> ""
            }
        )
    }
}
