/*
 * Holds the card's arguments so Compose can run UnderReviewOrRefusedCard again when its scope
 * recomposes. The suppression allows calls to the runtime's internal updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.bridenia.echoloan.viewmodel.MainViewModel

private class UnderReviewOrRefusedCardRestart(
    private val uiState: MainViewModel.MainUiState,
    private val onAutomaticRepayClick: () -> Unit,
    private val onRefundClick: () -> Unit,
    private val onApplyAgainClick: () -> Unit,
    private val changed: Int,
    private val default: Int
) : (Composer?, Int) -> Unit {
    // Re-runs the card on recomposition with the original arguments.
    override fun invoke(composer: Composer?, force: Int) {
        // ORing 1 into changed sets the force bit, so the card runs instead of skipping. The
        // default value is passed through unchanged, and the force argument is not used.
        UnderReviewOrRefusedCard(
            uiState,
            onAutomaticRepayClick,
            onRefundClick,
            onApplyAgainClick,
            composer,
            updateChangedFlags(changed or 1),
            default
        )
    }
}
