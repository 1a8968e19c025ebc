/*
 * Runs the liveness-check screen. It compresses and saves the captured face image, uploads it, and
 * reports the SDK result JSON to the backend. The outcome then decides whether to sync the
 * liveness id, check the creation-order timeout, or show the start button again. Callers set
 * liveDto, liveSdkChannel, retryCount and isCreationOrder before starting; every request reads
 * them. Each step goes through launchRequest with request, onSuccess, onError and showLoading
 * callbacks, and uiState publishes the start-button and loading flags.
 */
package com.bridenia.echoloan.ui.live

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.bridenia.echoloan.repository.FileUploadRepository
import com.bridenia.echoloan.repository.LiveDetectionRepository
import com.bridenia.echoloan.repository.handleLiveStatusPassed
import com.bridenia.echoloan.viewmodel.BaseCommonViewModel
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.sdk.channel.ILiveSdkChannel
import com.ng.loan.dompet.sdk.channel.LiveDto
import com.ng.loan.dompet.sdk.channel.LiveType
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LiveDetectionViewModel(
    application: Application
) : BaseCommonViewModel(application) {

    /**
     * Created lazily, on first use by one of the requests below.
     */
    private val liveRepo by lazy { LiveDetectionRepository() }
    private val uploadRepo by lazy { FileUploadRepository(application) }

    // 状态类：区分加载状态
    data class LiveDetectionUiState(
        val showStartButton: Boolean,
        val isLoading: Boolean
    )

    // SDK Channel
    var liveSdkChannel: ILiveSdkChannel? = null

    // 可重试次数
    var retryCount = 0

    /**
     * When true, a successfully recorded result uses up one retry and hands off to
     * liveSdkChannel.syncLivenessId instead of the timeout check.
     */
    var isCreationOrder = false

    /** Set once the third-party liveness SDK has answered. */
    var sdkFinished = false

    /**
     * Source of bizId, superProduct, liveStep and channelType for every request; when it is null,
     * those fall back to "", false and "first".
     */
    var liveDto: LiveDto? = null

    // 界面状态：是否展示start按钮及加载状态
    private val mutableUiState = MutableStateFlow(LiveDetectionUiState(true, false))
    /**
     * Read-only view of mutableUiState; only setShowStartButton and the collector in onCreate
     * write to it.
     */
    val uiState: StateFlow<LiveDetectionUiState> = mutableUiState.asStateFlow()

    // 查询活体结果，通过后上报活体状态
    fun queryLiveScore(liveId: String) {
        // A livingStatus of "2" counts as passed. The pass is reported inside the request block,
        // before onSuccess runs. The SDK session is cleared after every successful query, passed
        // or not.
        launchRequest(
            request = {
                val bizId = liveDto?.bizId ?: ""
                val superProduct = liveDto?.superProduct == true
                val liveStep = liveDto?.liveStep ?: "first"

                val requestBean = mainRepository.queryLiveScore(liveId, bizId, superProduct, liveStep)
                if (requestBean?.livingStatus == "2") {
                    // Reported with the "live" tag, with the same fallbacks for bizId, liveStep
                    // and superProduct as in the query.
                    mainRepository.handleLiveStatusPassed(
                        bizId,
                        liveStep,
                        superProduct,
                        "live"
                    )
                }

                requestBean
            },
            onSuccess = {
                if (it?.livingStatus != "2") {
                    // Also shown when the response itself is null, because null?.livingStatus is
                    // not "2".
                    ToastUtil.showToast(
                        context.getString(com.ng.loan.dompet.R.string.text_liveness_fail_tips)
                    )
                }
                liveSdkChannel?.clearSession()
            },
            onError = {
                ToastUtil.showToast(it.message)
            },
            showLoading = { isLoading -> setLoading(isLoading) }
        )
    }

    // 压缩活体图片并进行上传
    fun uploadLiveImageAndRecord(livenessBitmap: Bitmap) {
        // Folder under the app cache dir that holds only the latest liveness capture.
        val livenessPath = context.cacheDir.toString() + "/" + Constants.cacheFolder + "/photos/live/"
        // File name is the current time in milliseconds plus ".jpg".
        val saveImagePath = "${livenessPath}${System.currentTimeMillis()}.jpg"
        launchRequest(
            request = {
                var imagePath: String? = saveImagePath
                if (livenessBitmap != null) {
                    try {
                        // An existing folder is emptied first, so earlier captures are deleted
                        // before the new file is written.
                        val parentFile = File(saveImagePath).parentFile
                        if (parentFile != null) {
                            if (!parentFile.exists()) {
                                parentFile.mkdirs()
                            } else {
                                parentFile.listFiles().forEach { file ->
                                    file.delete()
                                }
                            }
                        }

                        // Used only to measure the JPEG size at each quality; the file itself is
                        // written by the separate compress into fos.
                        val baos = ByteArrayOutputStream()
                        val fos = FileOutputStream(saveImagePath)
                        var options = 100

                        livenessBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)

                        // Drops quality in steps of 5 while the size, in whole KB, is over 150.
                        // Example: 100 gives 400 KB, 95 gives 260 KB, 90 gives 140 KB, so the loop
                        // stops at 90.
                        while (baos.toByteArray().size / 1024 > 150 && options > 0) {
                            options -= 5
                            baos.reset()
                            livenessBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                        }

                        // If the loop went down to 10 or lower, the file is written at quality 50
                        // instead, which can make it larger than 150 KB.
                        if (options <= 10) {
                            options = 50
                        }

                        // Second encode at the chosen quality, this time straight into the file.
                        livenessBitmap.compress(Bitmap.CompressFormat.JPEG, options, fos)
                        fos.flush()
                        fos.close()
                        baos.close()

                    } catch (e: IOException) {
                        e.printStackTrace()
                        // A null path makes the check below abort the request.
                        imagePath = null
                    } finally {
                        // Recycled whatever the outcome, so the caller must not draw or reuse the
                        // bitmap after this call.
                        livenessBitmap.recycle()
                    }
                } else {
                    imagePath = null
                }

                if (imagePath.isNullOrEmpty()) {
                    LoggerUtils.info(TAG, "livenessBitmap is null or save image error")
                    // Aborts the request with the localized upload-failure message.
                    throw Exception(context.getString(com.ng.loan.dompet.R.string.text_upload_image_failed))
                }

                uploadRepo.uploadImage(saveImagePath) as Map<*, *>?
            },
            onSuccess = { data ->
                if (data != null && data.containsKey("serverPath")) {
                    // Server-side location of the uploaded image, or "" if the value is null.
                    val serverPath = data["serverPath"]?.toString() ?: ""
                    // The SDK builds the result JSON from "SUCCESS" and the server path. The SDK
                    // is reset only on this path.
                    val livenessResult = liveSdkChannel?.buildResultJson("SUCCESS", serverPath) ?: ""
                    liveSdkChannel?.resetSdk()
                    LoggerUtils.info(TAG, "Upload image success, livenessResult: $livenessResult")
                    // This branch, the failure branch and onError all call uploadLiveResult, so
                    // each handled outcome reports a result.
                    uploadLiveResult(livenessResult)
                } else {
                    ToastUtil.showToast(context.getString(com.ng.loan.dompet.R.string.text_upload_image_failed))
                    // A failed upload is still reported, as "FAIL" with an empty path.
                    val livenessResult = liveSdkChannel?.buildResultJson("FAIL", "") ?: ""
                    uploadLiveResult(livenessResult)
                }
            },
            onError = { error ->
                ToastUtil.showToast(error.message)
                val livenessResult = liveSdkChannel?.buildResultJson("FAIL", "") ?: ""
                uploadLiveResult(livenessResult)
            },
            showLoading = { isLoading -> setLoading(isLoading) }
        )
    }

    // 上传活体结果
    fun uploadLiveResult(livenessResult: String) {
        // A true data flag means the backend recorded the result. The branch after that depends on
        // isCreationOrder and then on the channel type.
        launchRequest(
            request = {
                liveRepo.uploadLiveDetectionResult(liveDto, livenessResult)
            },
            onSuccess = { requestBean ->
                if (requestBean?.data == true) {
                    // The creation-order flow spends a retry and lets the SDK channel sync the
                    // liveness id with this view model.
                    if (isCreationOrder) {
                        retryCount--
                        liveSdkChannel?.syncLivenessId(this)
                    } else if (liveDto?.channelType == LiveType.TRUST_DECISION.channel) {
                        // TRUST_DECISION渠道提示失败
                        retryCount--
                        ToastUtil.showToast(
                            context.getString(com.ng.loan.dompet.R.string.text_liveness_fail_tips)
                        )
                        // Example: retryCount 1 becomes 0, so the start button is hidden.
                        setShowStartButton(retryCount > 0)
                    } else {
                        // For other channels, the backend decides through the timeout check below.
                        getCreationOrderLivingTimeout(liveDto)
                    }
                } else {
                    // When the record was not stored, no retry is spent, and the button stays
                    // available only while retryCount is above 0.
                    ToastUtil.showToast("Reported record failure, please try out")
                    setShowStartButton(retryCount > 0)
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { isLoading -> setLoading(isLoading) }
        )
    }

    /**
     * A true data flag means the check passed: the pass is reported in the request block.
     * Otherwise the start button comes back and the SDK's error message is shown.
     */
    private fun getCreationOrderLivingTimeout(dto: LiveDto?) {
        launchRequest(
            request = {
                val requestBean = liveRepo.getCreationOrderLivingTimeout(dto)
                if (requestBean.data == true) {
                    // Without a bizId, the pass is not reported, but the response is still
                    // returned.
                    dto?.bizId?.let { bizId ->
                        val liveStep = dto?.liveStep ?: "first"
                        mainRepository.handleLiveStatusPassed(
                            bizId,
                            liveStep,
                            dto?.superProduct == true,
                            "live"
                        )
                    }
                }
                requestBean
            },
            onSuccess = { requestBean ->
                if (requestBean?.data != true) {
                    // Lets the user start the check again after a failed timeout check.
                    setShowStartButton(true)
                    ToastUtil.showToast(liveSdkChannel?.getErrorMessage() ?: "")
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
                setShowStartButton(true)
            },
            showLoading = { isLoading -> setLoading(isLoading) }
        )
    }

    /**
     * The token is passed to resultCall only when it is non-null; a missing token triggers no
     * callback and no toast.
     */
    fun queryLicense(resultCall: (String) -> Unit) {
        launchRequest(
            request = {
                liveRepo.queryLivingLicense(liveDto)
            },
            onSuccess = { result ->
                result?.token?.let { resultCall(it) }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { isLoading -> setLoading(isLoading) }
        )
    }

    /**
     * Copies the current state, so isLoading is kept.
     */
    fun setShowStartButton(showStartButton: Boolean) {
        mutableUiState.update {
            it.copy(showStartButton = showStartButton)
        }
    }

    /**
     * Mirrors the loading state from collectLoadingState into uiState, writing only when the flag
     * actually changes.
     */
    override fun onCreate(owner: LifecycleOwner) {
        collectLoadingState { isLoading ->
            if (isLoading) {
                if (!mutableUiState.value.isLoading) {
                    mutableUiState.update { it.copy(isLoading = true) }
                }
            } else {
                if (mutableUiState.value.isLoading) {
                    mutableUiState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for the LoggerUtils calls in this class.
         */
        private const val TAG = "LiveDetectionComposeViewModel"
    }
}
