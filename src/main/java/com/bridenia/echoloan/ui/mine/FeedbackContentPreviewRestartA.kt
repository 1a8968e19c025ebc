package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer

// Restart callback of the preview; recomposing it has no effect.
private class FeedbackContentPreviewRestartA(
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    /**
     * Both the composer and the flags are ignored, so a restart draws nothing again.
     */
    override fun invoke(composer: Composer?, flags: Int) = Unit
}
