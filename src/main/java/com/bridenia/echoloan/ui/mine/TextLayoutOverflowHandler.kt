/*
 * Text layout callback that runs while collapsed text overflows. It marks the text expandable and
 * stores the character offset where the last allowed line ends.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

// Lambda callback for text layout overflow
class TextLayoutOverflowHandler(
    private val collapsedMaxLine: Int,
    private val isExpanded: MutableState<Boolean>,
    private val expandable: MutableState<Boolean>,
    private val lastVisibleCharIndex: MutableIntState,
) : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        if (!isExpanded.value && textLayoutResult.hasVisualOverflow) {
            expandable.value = true
            lastVisibleCharIndex.intValue =
                textLayoutResult.getLineEnd(collapsedMaxLine - 1)
        }
    }
}
