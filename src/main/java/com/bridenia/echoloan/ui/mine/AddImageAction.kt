/*
 * Forwards each image value it receives, of any type, unchanged to FeedbackViewModel.addImage.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.FeedbackViewModel

private class AddImageAction(
    private val viewModel: FeedbackViewModel,
) : (Any) -> Unit {
    override fun invoke(uri: Any) {
        viewModel.addImage(uri)
    }
}
