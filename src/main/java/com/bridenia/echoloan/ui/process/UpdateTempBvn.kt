/*
 * Stores the entered BVN, which may be null, in uiState.tempBVN through an atomic update that
 * keeps the other fields.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import kotlinx.coroutines.flow.update

class UpdateTempBvn(private val viewModel: BasicInfoViewModel): (String?) -> Unit {
    override fun invoke(value: String?) {
        viewModel.uiState.update { it.copy(tempBVN = value) }
    }
}
