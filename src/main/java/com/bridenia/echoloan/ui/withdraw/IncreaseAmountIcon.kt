/*
 * Draws the increase-amount icon from the withdraw UI state, choosing the editable drawable when
 * addAmountIsEnabled is true and the uneditable one otherwise. It is used as a composable through
 * invoke.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ng.loan.dompet.R

private class IncreaseAmountIcon(
    private val uiState: WithdrawLoanViewModel.WithdrawLoanUiState,
) {
    @Composable
    operator fun invoke() {
        // An unspecified tint leaves the drawable's own colours, so only the chosen drawable shows
        // the enabled or disabled look.
        Icon(
            painter = painterResource(
                id = if (uiState.addAmountIsEnabled) {
                    R.drawable.icon_add_editable
                } else {
                    R.drawable.icon_add_uneditable
                },
            ),
            contentDescription = "Increase amount",
            tint = Color.Unspecified,
        )
    }
}
