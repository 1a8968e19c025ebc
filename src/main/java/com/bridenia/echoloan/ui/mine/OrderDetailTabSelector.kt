/*
 * Handler that stores the chosen tab index in the view model's UI state through an atomic update
 * on its state flow.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import kotlinx.coroutines.flow.update

/** Update tab selection. */
internal class OrderDetailTabSelector(private val viewModel: OrderDetailViewModel) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        viewModel.uiState.update { it.copy(currentSelectTab = tab) }
    }
}
