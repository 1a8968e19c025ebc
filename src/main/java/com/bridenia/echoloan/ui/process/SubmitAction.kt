/*
 * A no-argument callback that forwards each call to BasicInfoViewModel.submit, so it can be wired
 * into UI events.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BasicInfoViewModel

class SubmitAction(private val viewModel: BasicInfoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
