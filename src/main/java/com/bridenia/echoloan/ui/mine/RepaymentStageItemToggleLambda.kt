/*
 * Click action for a stage row: it flips the shared expanded state first, then reports the stage
 * number through onToggle.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState

internal class RepaymentStageItemToggleLambda(
    private val onToggle: (Int) -> Unit,
    private val stageNumber: Int,
    private val isExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reads and writes the same MutableState, so two calls return it to its starting value.
        isExpanded.value = !isExpanded.value
        onToggle(stageNumber)
    }
}
