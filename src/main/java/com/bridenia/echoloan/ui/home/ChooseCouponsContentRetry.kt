/*
 * Passes the view model and UI state straight on to ChooseCouponsContent and adds nothing of its
 * own.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable
import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel

@Composable
fun ChooseCouponsContentRetry(
    viewModel: ChooseCouponViewModel,
    uiState: ChooseCouponViewModel.CouponUiState
) {
    ChooseCouponsContent(viewModel, uiState)
}
