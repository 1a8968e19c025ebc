/*
 * Wraps the DialTextView composable as an argument-free composable function object.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.runtime.Composable

class DialTextViewContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DialTextView()
    }
}
