/*
 * Writes the picked birth date, a Long, into uiState through an atomic update and leaves every
 * other field unchanged.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import kotlinx.coroutines.flow.update

class UpdateBirthDate(private val viewModel: BasicInfoViewModel): (Long) -> Unit {
    override fun invoke(value: Long) {
        viewModel.uiState.update { it.copy(birthDate = value) }
    }
}
