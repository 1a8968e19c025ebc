/*
 * Resets one of two permission flags in the view model's UI state, choosing by the uiState passed
 * in at construction; a null view model makes it a no-op.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.MainViewModel
import kotlinx.coroutines.flow.update

/**
 * 关闭权限对话框：按是否点击了强权限申请，关闭对应的对话框
 */
internal class ClosePermissionDialogAction(private val viewModel: MainViewModel?, private val uiState: MainViewModel.MainUiState) : () -> Unit {
    override fun invoke() {
        viewModel?.let { vm ->
            if (uiState.clickApplyRequestStrongPermissions) {
                // The branch reads the uiState given at construction, not the flow's current
                // value, so that snapshot decides which flag is reset.
                vm.uiStateFlow.update { it.copy(clickApplyRequestStrongPermissions = false) }
            } else {
                vm.uiStateFlow.update { it.copy(checkWeakPermissions = false) }
            }
        }
    }
}
