/*
 * Builds the feedback page with Compose. FeedbackScreen gets a FeedbackViewModel, collects its
 * uiState, and keeps a popup flag, a keyboard-hiding lambda and a photo-picker launcher. It hands
 * all of these to feedbackScreenContent inside baseScreen, which also receives the loading flag
 * and page-view tracking. feedbackScreenContent reads the current state, builds callbacks from the
 * view model and flag, and shows FeedbackTypeSheet while the flag is true. FeedbackContent lays
 * out a title bar and a scrollable form, driven only by its parameters.
 */
package com.bridenia.echoloan.ui.mine

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.mine.feedback.FeedbackDescriptionField
import com.bridenia.echoloan.ui.mine.feedback.FeedbackType
import com.bridenia.echoloan.ui.mine.feedback.FeedbackImageUploadArea
import com.bridenia.echoloan.ui.mine.feedback.FeedbackSubmitButton
import com.bridenia.echoloan.ui.mine.feedback.FeedbackTypeSheet
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bridenia.echoloan.viewmodel.FeedbackViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.QuestionTypeBean

@Composable
fun FeedbackScreen() {
    // The context serves twice in the keyboard lambda: cast to Activity to find the focused view,
    // and as the source of the input method service.
    val context = LocalContext.current
    val viewModel: FeedbackViewModel = viewModel()
    // Recomposes on each new FeedbackUiState; the State object itself is passed down so
    // feedbackScreenContent reads the latest value.
    val uiState = viewModel.uiState.collectAsState()
    // Starts false, so the type sheet stays hidden until something sets the flag; remember keeps
    // it across recompositions.
    var isShowTypePopup = remember { mutableStateOf(false) }
    // Does nothing when the context is not an Activity or no view has focus. Otherwise it hides
    // the keyboard for the focused view's window, then clears focus so the field does not keep it.
    val hideKeyboardAndClearFocus: () -> Unit = {
        (context as? Activity)?.currentFocus?.let { view ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }
    // PickVisualMedia yields a null uri when the user backs out; only a non-null uri reaches
    // addImage.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
    ) { uri -> uri?.let { viewModel.addImage(it) } }

    // run exposes the state's members, so isLoading comes from the current FeedbackUiState.
    uiState.value.run {
        // The same page name goes to baseScreen and to trackPageView, which receives the event
        // value baseScreen passes in.
        baseScreen(
            isLoading = isLoading,
            pageName = "Feedback_page",
            onPageEvent = { TrackEventHelper.trackPageView(it, "Feedback_page", "") }
        ) {
            feedbackScreenContent(
                hideKeyboardAndClearFocus = hideKeyboardAndClearFocus,
                uiState = uiState,
                viewModel = viewModel,
                isShowTypePopup = isShowTypePopup,
                photoPickerLauncher = galleryLauncher
            )
        }
    }
}

@Composable
fun FeedbackContent(
    questionType: com.ng.loan.dompet.model.QuestionTypeBean? = null,
    description: String = "",
    imageUris: List<Any> = emptyList(),
    onTypeClick: () -> Unit = {},
    onDescriptionChange: (String) -> Unit = {},
    onAddImage: () -> Unit = {},
    onRemoveImage: (Any) -> Unit = {},
    onSubmit: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Remembered so the form's scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // One FocusRequester is created per composition and handed to the description field.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF0F3F5))
            .duplicateClick { onBack() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonTitleBar(
            stringResource(R.string.feedback_title),
            TitleBarMode.TRANSPARENT,
            onBackClick = FeedbackContentHideAndBackAction(onBack),
            showBackBtn = true,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .duplicateClick { onBack() },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FeedbackType(questionType, onTypeClick)
                FeedbackDescriptionField(description, onDescriptionChange, onBack, focusRequester)
                FeedbackImageUploadArea(imageUris, onAddImage, onRemoveImage, onBack)
                // Fixed 40dp gaps sit above and below the submit button.
                Spacer(modifier = Modifier.height(40.dp))
                FeedbackSubmitButton(onSubmit)
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/** The feedback page: the form, and the question-type sheet while it is open. */
@Composable
fun feedbackScreenContent(
    hideKeyboardAndClearFocus: () -> Unit,
    uiState: State<FeedbackViewModel.FeedbackUiState>,
    viewModel: FeedbackViewModel,
    isShowTypePopup: MutableState<Boolean>,
    photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    // Read once per recomposition, so every field passed below comes from the same state snapshot.
    val state = uiState.value
    // Arguments follow FeedbackContent's parameter order; the trailing () invokes the value
    // FeedbackContentLambda returns.
    FeedbackContentLambda(
        state.selectedType,
        state.description,
        state.images,
        FeedbackScreenOpenTypeSheetAction(hideKeyboardAndClearFocus, viewModel, uiState, isShowTypePopup),
        DescriptionChangeAction(viewModel),
        GalleryPickAction(hideKeyboardAndClearFocus, photoPickerLauncher),
        { image -> (image as? Uri)?.let { viewModel.removeImage(it) } },
        SubmitAction(hideKeyboardAndClearFocus, viewModel),
        hideKeyboardAndClearFocus,
    )()
    // The sheet gets the state's questionTypes, plus select and dismiss actions built on the same
    // flag that controls its visibility.
    if (isShowTypePopup.value) {
        FeedbackTypeSheet(state.questionTypes, SelectTypeAction(viewModel, isShowTypePopup), DismissTypeSheetAction(isShowTypePopup))
    }
}
