/*
 * Wraps BasicInfoScreen as a composable function object that auto-loads only when isRegister is
 * true.
 */
package com.bridenia.echoloan.ui.process

import androidx.compose.runtime.Composable

class BasicInfoScreenContent(private val isRegister: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BasicInfoScreen(autoLoad = isRegister)
    }
}
