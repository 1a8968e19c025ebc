/*
 * Passes description edits to the view model, but an edit longer than 500 characters is dropped
 * and the previous text stays.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.FeedbackViewModel

internal class DescriptionChangeAction(
    private val viewModel: FeedbackViewModel,
) : (String) -> Unit {
    override fun invoke(desc: String) {
        if (desc.length <= 500) viewModel.updateDescription(desc)
    }
}
