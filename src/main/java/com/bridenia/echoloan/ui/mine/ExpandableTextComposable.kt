/*
 * Adapts ExpandableText into an invokable object. It forwards the stored text, modifier and line
 * limit in the order collapsedMaxLine, modifier, text.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Lambda wrapper for ExpandableText
class ExpandableTextComposable(
    private val text: String,
    private val modifier: Modifier,
    private val collapsedMaxLine: Int,
) {
    @Composable
    operator fun invoke() {
        ExpandableText(collapsedMaxLine, modifier, text)
    }
}
