/*
 * Stores the chosen question type in the view model, then closes the type bottom sheet by writing
 * false into its shared visibility state.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState

import com.bridenia.echoloan.viewmodel.FeedbackViewModel
import com.ng.loan.dompet.model.QuestionTypeBean

internal class SelectTypeAction(
    private val viewModel: FeedbackViewModel,
    private val showTypeBottomSheet: MutableState<Boolean>,
) : (QuestionTypeBean) -> Unit {
    override fun invoke(type: QuestionTypeBean) {
        viewModel.selectQuestionType(type)
        showTypeBottomSheet.value = false
    }
}
