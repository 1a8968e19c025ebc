/*
 * Composable wrapper that renders OrderDetailScreenView from the held UI state, binding each user
 * callback to a handler object sharing one view model.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.bridenia.echoloan.viewmodel.OrderDetailViewModel

/** Screen content lambda: delegates to OrderDetailScreenView with state and callbacks. */
private class OrderDetailScreenContent(
    private val uiState: State<OrderDetailViewModel.OrderDetailUiState>,
    private val viewModel: OrderDetailViewModel,
) {
    @Composable
    fun Content() {
        // Because uiState.value is read here, a new state value recomposes this call and builds
        // fresh handler objects.
        OrderDetailScreenView(
            uiState = uiState.value,
            selectedTab = uiState.value.currentSelectTab,
            onTabSelected = OrderDetailTabSelector(viewModel),
            onToggle = OrderDetailStageToggle(viewModel),
            onCopyOrderNo = OrderDetailCopyOrderNumber(viewModel),
            onRepayClick = OrderDetailRepayAction(viewModel)
        )
    }
}
