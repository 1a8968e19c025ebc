/*
 * A view model for a feedback page that keeps one immutable state snapshot in a StateFlow, which
 * the UI observes and which changes only through copy-based updates. On creation it loads the
 * question types and leaves the page if that load fails or returns nothing. The user picks a type,
 * writes a description and adds up to five image Uris. submit validates these, uploads any images,
 * records each returned path under its Uri, and then posts the form with those paths. Each request
 * passes a showLoading callback that toggles isLoading, and submit checks that flag to ignore
 * repeated taps.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import com.bridenia.echoloan.repository.FeedbackRepository
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.QuestionTypeBean
import com.ng.loan.dompet.model.QuestionUploadInfo
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 问题反馈 ViewModel
 */
class FeedbackViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The images list keeps picking order, because upload results are matched back to images by
     * index. imageServerPaths maps a picked Uri to the path the server returned for it.
     */
    data class FeedbackUiState(
        val isLoading: Boolean,
        val errorMessage: String?,
        val questionTypes: List<QuestionTypeBean>,
        val selectedType: QuestionTypeBean?,
        val description: String,
        val images: List<Uri>,
        val imageServerPaths: Map<Uri, String>,
        val isSubmitSuccess: Boolean
    )

    private val _uiState = MutableStateFlow(
        FeedbackUiState(
            isLoading = false,
            errorMessage = null,
            questionTypes = emptyList(),
            selectedType = null,
            description = "",
            images = emptyList(),
            imageServerPaths = emptyMap(),
            isSubmitSuccess = false
        )
    )
    val uiState: StateFlow<FeedbackUiState> = _uiState.asStateFlow()

    /** Application context，供仓库上传及读取字符串资源使用 */
    val appContext: Context = application.applicationContext

    val repository = FeedbackRepository(application)

    /** 提交前校验结果 */
    sealed class SubmitValidationResult {
        object Success : SubmitValidationResult()
        data class Error(val message: String) : SubmitValidationResult()
    }

    /**
     * Property initializers and init blocks run in declaration order, so repository and appContext
     * above are already set when this first request starts.
     */
    init {
        loadQuestionTypes()
    }

    /** 选择问题类型 */
    fun selectQuestionType(type: QuestionTypeBean) {
        updateState { it.copy(selectedType = type) }
    }

    /** 更新反馈描述 */
    fun updateDescription(description: String) {
        updateState { it.copy(description = description) }
    }

    /** Adds a picked image; the page holds at most 5. */
    fun addImage(uri: Any) {
        // Values that are not a Uri are ignored. The size check runs inside update against the
        // latest state, so adding a sixth image returns the state unchanged. The same Uri can be
        // added twice.
        if (uri is Uri) _uiState.update { if (it.images.size < 5) it.copy(images = it.images + uri) else it }
    }

    /**
     * 移除与传入 uri 为同一实例的第一张图片，并删除其 server path
     */
    fun removeImage(uri: Uri) {
        val state = _uiState
        val oldImages = state.value.images
        // The match uses identity (===), so an equal Uri from another instance is not found. The
        // path removal below uses map keys, which compare by equals.
        val index = oldImages.indexOfFirst { it === uri }
        if (index == -1) return
        val updatedImages = oldImages.toMutableList()
        updatedImages.removeAt(index)
        val updatedServerPaths = state.value.imageServerPaths.toMutableMap()
        updatedServerPaths.remove(uri)
        state.update {
            it.copy(images = updatedImages, imageServerPaths = updatedServerPaths)
        }
    }

    /**
     * 提交问题反馈：加载中不重复提交；先校验问题类型与描述，失败则 Toast 提示。
     * 有图片时先上传图片，再用返回的 server path 提交表单。
     */
    fun submit() {
        val currentState = _uiState.value
        if (currentState.isLoading) return
        // The run block returns the first failing check, and the type is checked before the
        // description. If both are missing, only the type message is shown. A description of only
        // spaces, such as "  ", trims to empty and fails.
        val validation = run {
            val selectedType = currentState.selectedType
            if (selectedType == null) return@run SubmitValidationResult.Error(appContext.getString(R.string.feedback_type_select))
            if (currentState.description.trim().isEmpty()) return@run SubmitValidationResult.Error(appContext.getString(R.string.feedback_description_tip))
            SubmitValidationResult.Success
        }
        if (validation is SubmitValidationResult.Error) {
            ToastUtil.showToast(validation.message)
            return
        }
        if (validation !is SubmitValidationResult.Success) return
        val images = currentState.images
        if (images.isNotEmpty()) {
            val imageList = images.toList()
            val serverPaths = images.mapNotNull { currentState.imageServerPaths[it] }
            // Every image is uploaded, including ones that already have a stored path.
            launchRequest(
                request = { repository.uploadImages(appContext, imageList) },
                onSuccess = { result ->
                    val paths = result ?: emptyList()

                    // 校验索引范围，避免崩溃
                    if (paths.isNotEmpty()) {
                        // Paths are paired with images by position. For example, with 3 images and
                        // 2 paths, the third image gets no path and mapped holds 2 entries. If the
                        // result is null or empty, nothing is submitted and no message is shown.
                        val mapped = imageList.mapIndexed { index, uri ->
                            if (index < paths.size) {
                                val path = paths[index]
                                _uiState.update { state ->
                                    state.copy(
                                        imageServerPaths = state.imageServerPaths.toMutableMap().apply {
                                            put(uri, path)
                                        }
                                    )
                                }
                                path
                            } else null
                        }.filterNotNull()

                        // submitWithImagePaths reads the state again, so it sends the type and
                        // description current when the upload finishes.
                        submitWithImagePaths(mapped)
                    }

                },
                onError = { ToastUtil.showToast(it.errorMessage) },
                showLoading = { loading -> updateState { it.copy(isLoading = loading) } }
            )
        } else {
            // With no images, the form is posted at once with an empty path list.
            submitWithImagePaths(emptyList())
        }
    }

    /** 实际提交反馈（使用已上传的图片 server path 列表）；成功后返回上页并提示 */
    fun submitWithImagePaths(imagePaths: List<String>) {
        // The snapshot is taken before the request is launched. A null selectedType is sent as "",
        // but the submit path has already ruled that out.
        val currentState = _uiState.value
        launchRequest(
            request = {
                repository.submitFeedback(
                    questionType = currentState.selectedType?.typeCode ?: "",
                    content = currentState.description.trim(),
                    images = imagePaths
                )
            },
            onSuccess = {
                if (it?.data == true) {
                    // This runs only when the response data is exactly true. The toast uses the
                    // application context, which stays valid after leaving the page.
                    INav.back()
                    ToastUtil.showToast(appContext.getString(R.string.feedback_success))
                }
            },
            onError = { ToastUtil.showToast(it.errorMessage) },
            showLoading = { loading -> updateState { it.copy(isLoading = loading) } }
        )
    }

    /** 拉取问题类型列表；失败时 Toast 后返回上页，空列表直接返回上页 */
    fun loadQuestionTypes() {
        launchRequest(
            request = { repository.getQuestionTypes() },
            onSuccess = { items ->
                if (!items.isNullOrEmpty()) {
                    updateState { it.copy(questionTypes = items) }
                } else {
                    // A null or empty list leaves the page without any message.
                    INav.back()
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
                INav.back()
            },
            showLoading = { loading -> updateState { it.copy(isLoading = loading) } }
        )
    }

    /** 以 [QuestionUploadInfo] 提交反馈；成功后标记提交成功并提示 */
    fun upload(info: QuestionUploadInfo) {
        launchRequest(
            request = { repository.submitWithInfo(appContext, info) },
            onSuccess = {
                if (it != null && it.data) {
                    // This sets a flag for the UI to react to and does not navigate.
                    updateState { it.copy(isSubmitSuccess = true) }
                    ToastUtil.showToast(appContext.getString(R.string.feedback_success))
                }
            },
            onError = { ToastUtil.showToast(it.errorMessage) },
            showLoading = { loading -> updateState { it.copy(isLoading = loading) } }
        )
    }

    /** 原子更新 UI 状态 */
    fun updateState(update: (FeedbackUiState) -> FeedbackUiState) {
        // MutableStateFlow.update can run the lambda more than once if another update happens at
        // the same time, so lambdas passed here should only build a new state.
        _uiState.update(update)
    }

}
