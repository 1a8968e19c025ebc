/*
 * Stores the selected nationality label as it is, with no mapping as in the gender handler; the
 * index is unused.
 */
package com.bridenia.echoloan.ui.process

internal class NationalityChangeHandler(
    private val updateTempNationality: (String) -> Unit,
) : (String, Int) -> Unit {
    override fun invoke(selected: String, index: Int) {
        updateTempNationality(selected)
    }
}
