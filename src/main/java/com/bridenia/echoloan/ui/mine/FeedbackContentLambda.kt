/*
 * Holds a fixed snapshot of feedback form values and callbacks, and when invoked inside
 * composition renders FeedbackContent with them. Because every value is captured at construction,
 * showing changed state needs a new instance. The nullable selectedType is handed on unchanged as
 * questionType, and images becomes imageUris.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

import com.ng.loan.dompet.model.QuestionTypeBean

internal class FeedbackContentLambda(
    private val selectedType: QuestionTypeBean?,
    private val description: String,
    private val images: List<Any>,
    private val onTypeClick: () -> Unit,
    private val onDescriptionChange: (String) -> Unit,
    private val onAddImage: () -> Unit,
    private val onRemoveImage: (Any) -> Unit,
    private val onSubmit: () -> Unit,
    private val hideKeyboardAndClearFocus: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // onBack is bound to hideKeyboardAndClearFocus rather than to a separate back callback, so
        // back here does whatever that function does.
        FeedbackContent(
            questionType = selectedType,
            description = description,
            imageUris = images,
            onTypeClick = onTypeClick,
            onDescriptionChange = onDescriptionChange,
            onAddImage = onAddImage,
            onRemoveImage = onRemoveImage,
            onSubmit = onSubmit,
            onBack = hideKeyboardAndClearFocus
        )
    }
}
