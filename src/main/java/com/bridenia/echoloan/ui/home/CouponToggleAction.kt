/*
 * Click handler for one coupon card. It writes this card's index into the view model's shared
 * mutableUiState as selectedIndex, or clears it, and ignores the click when the view model is
 * null.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel
import kotlinx.coroutines.flow.update

internal class CouponToggleAction(
    private val viewModel: ChooseCouponViewModel?,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel?.run {
            // Clicking the already selected coupon clears the selection
            if (index == mutableUiState.value.selectedIndex) {
                // The value -1 matches no card index, so after this update no card shows as
                // selected.
                mutableUiState.update { it.copy(selectedIndex = -1) }
            } else {
                mutableUiState.update { it.copy(selectedIndex = index) }
            }
        }
    }
}
