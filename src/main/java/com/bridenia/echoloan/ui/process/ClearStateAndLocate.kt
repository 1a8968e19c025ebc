/*
 * Clears the hasError flag in BasicInfoViewModel's state and keeps every other field through copy.
 * It then calls BaseCommonViewModel.updateLocation to refresh the location.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BaseCommonViewModel
import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import kotlinx.coroutines.flow.update

class ClearStateAndLocate(private val viewModel: BasicInfoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update {
            it.copy(
                hasError = false,
            )
        }
        BaseCommonViewModel.updateLocation()
    }
}
