/*
 * A second step-one preview composable, a function object whose body is empty.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.runtime.Composable

class StepOnePreviewContentAlt : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The preview draws nothing.
    }
}
