/*
 * Opens login via the view model, and does nothing when it is null.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.MainViewModel

class OpenLoginAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        viewModel?.toLogin()
    }
}
