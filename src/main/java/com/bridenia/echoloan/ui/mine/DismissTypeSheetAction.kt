/*
 * Closes the question-type bottom sheet by writing false into its shared MutableState flag.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState

internal class DismissTypeSheetAction(
    private val showTypeBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTypeBottomSheet.value = false
    }
}
