/*
 * A no-argument callback that forwards each call to BasicInfoViewModel.clearErrors.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BasicInfoViewModel

class ResetError(private val viewModel: BasicInfoViewModel): () -> Unit {
    override fun invoke() {
        viewModel.clearErrors()
    }
}
