/*
 * Wraps the Dial composable as an argument-free composable function object.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.runtime.Composable

class DialContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Dial()
    }
}
