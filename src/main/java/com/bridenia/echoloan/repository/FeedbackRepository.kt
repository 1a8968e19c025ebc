/*
 * Submits user feedback: it loads the question types for the complaint form, compresses each
 * picked image into the app cache, uploads it and then posts the feedback text with the returned
 * server paths and device details. submitWithInfo drives the flow: uploadImages runs
 * createImagePath, compressImageFromUri and uploadCompressedImage for each image in turn, and
 * submitFeedback sends the final request. Failures are caught and logged, so callers get fewer
 * image paths or BooleanResult(false) instead of an exception. The three services are built
 * lazily, and uploadCase reuses uploadService.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.BooleanResult
import com.ng.loan.dompet.model.QuestionUploadInfo
import com.ng.loan.dompet.services.FileUploadUseCase
import com.ng.loan.dompet.services.MineService
import com.ng.loan.dompet.services.UploadService
import com.ng.loan.dompet.utils.compressImageFromUri
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.reactive.awaitFirst
import app.network.ApiClient
import com.ng.loan.build.BaseResponse

class FeedbackRepository(application: Application,) : BaseRepository() {

    /**
     * Each service is created by ApiClient on first access and then reused for the life of the
     * repository.
     */
    private val mApi by lazy {
        ApiClient.createService(MineService::class.java)
    }

    private val uploadService by lazy {
        ApiClient.createService(UploadService::class.java)
    }

    private val uploadCase by lazy {
        FileUploadUseCase(uploadService)
    }

    /**
     * The query carries a single parentCode key, and awaitFirst waits for the first emitted
     * response before unwrapResult handles it.
     */
    suspend fun getQuestionTypes() = unwrapResult(
        mApi.queryComplaintTypes(TreeMap<String, Any>().apply {
            put("parentCode", "APP_TICKET_QUESTION")
        }).awaitFirst()
    )


    /**
     * Images are handled one at a time, and each has its own try block, so one failing image is
     * only skipped. The result keeps input order but can be shorter: with three URIs where the
     * second fails, two paths come back.
     */
    suspend fun uploadImages(context: Context, imageUris: List<Uri>): List<String> {
        val uploadedPaths = mutableListOf<String>()
        try {
            imageUris.forEachIndexed { index, uri ->
                try {
                    val outputPath = createImagePath(context, uri, index)

                    val compressedPath = compressImageFromUri(
                        context = context,
                        uri = uri,
                        imagePah = outputPath
                    )
                    val serverPath = uploadCompressedImage(compressedPath)

                    serverPath?.let {
                        uploadedPaths.add(it)
                        Log.d("FeedbackRepository", "Successfully uploaded image ${uploadedPaths.size}: $it")
                    } ?: run {
                        Log.e("FeedbackRepository", "Failed to upload image at index $index")
                    }

                } catch (e: Exception) {
                    Log.e("FeedbackRepository", "Error processing image at index $index", e)
                }
            }
            Log.d("FeedbackRepository", "Uploaded ${uploadedPaths.size} out of ${imageUris.size} images")
        } catch (e: Exception) {
            Log.e("FeedbackRepository", "Error in uploadImages", e)
        }
        return uploadedPaths
    }

    private fun createImagePath(context: Context, uri: Uri, index: Int): String {
        // The index is added so images handled in the same millisecond still get different names.
        // At time 1000, indices 0 and 1 give 1000 and 1001, and the URI hash adds more uniqueness.
        val timestamp = System.currentTimeMillis() + index
        val cacheDir = context.cacheDir.toString()
        val pickPath = "${cacheDir}${File.separator}pick${File.separator}"
        val pickDir = File(pickPath)
        if (!pickDir.exists()) {
            pickDir.mkdirs()
        }
        return "${pickPath}${timestamp}_${uri.hashCode()}.jpg"
    }

    private suspend fun uploadCompressedImage(compressedPath: String): String? = withContext(Dispatchers.IO) {
        try {
            val file = File(compressedPath)
            // A missing or zero-length file means compression produced nothing, so the method
            // returns null without a network call.
            if (!file.exists() || file.length() <= 0) {
                return@withContext null
            }

            // Each step must match or the value becomes null: uploadFile must return a publisher,
            // its first item must be a successful BaseResponse, and its result must be a map
            // holding a String under serverPath.
            val serverPath = (uploadCase.uploadFile(compressedPath)?.awaitFirst() as? BaseResponse<*>)?.takeIf { it.isSuccess() }?.result
                ?.let { it as? Map<*, *> }?.get("serverPath") as? String
            // An empty path counts as a failed upload, the same as null.
            serverPath?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Runs the same compress-and-upload steps as createImagePath plus uploadCompressedImage, but
     * logs why each step failed. The file name here has no index offset.
     */
    private suspend fun uploadImage(context: Context, uri: Uri): String? = withContext(Dispatchers.IO) {
        try {

            val pickPath = "${context.cacheDir}${File.separator}pick${File.separator}"
            val pickDir = File(pickPath)
            if (!pickDir.exists()) {
                pickDir.mkdirs()
            }
            val outputPath = "${pickPath}${System.currentTimeMillis()}_${uri.hashCode()}.jpg"
            // 压缩图片
            val compressedPath = compressImageFromUri(
                context = context,
                uri = uri,
                imagePah = outputPath
            )
            val compressedFile = File(compressedPath)
            if (!compressedFile.exists() || compressedFile.length() <= 0) {
                Log.e("FeedbackRepository", "Image compression failed: $uri")
                return@withContext null
            }
            // 上传文件
            val response = uploadCase.uploadFile(compressedPath)?.awaitFirst() as? BaseResponse<*>
            if (response?.isSuccess() == true) {
                @Suppress("UNCHECKED_CAST")
                val serverPath = (response.result as? Map<String, String>)?.get("serverPath")
                if (serverPath.isNullOrEmpty()) {
                    Log.e("FeedbackRepository", "Server returned empty path")
                    null
                } else {
                    serverPath
                }
            } else {
                Log.e("FeedbackRepository", "Upload failed: ${response?.message}")
                null
            }

        } catch (e: Exception) {
            Log.e("FeedbackRepository", "Upload exception", e)
            null
        }
    }


    /**
     * Null or empty photos skip uploading, and a null typeCode is sent as an empty string.
     * Feedback is still submitted when some or all images fail, and any exception becomes
     * BooleanResult(false).
     */
    suspend fun submitWithInfo(context: Context, info: QuestionUploadInfo) = withContext(Dispatchers.IO) {
        try {
            val images = when {
                info.photos.isNullOrEmpty() -> emptyList()
                else -> uploadImages(context, info.photos!!)
            }
            submitFeedback(
                questionType = info.type.typeCode ?: "",
                content = info.content,
                images = images
            )
        } catch (e: Exception) {
            BooleanResult(false)
        }
    }

    /**
     * 提交反馈
     */
    suspend fun submitFeedback(
        questionType: String,
        content: String,
        images: List<String>,
    ) = withContext(Dispatchers.IO) {
        try {
            // Content is trimmed, a null versionName is sent as an empty string, and the image
            // list is copied into a mutable list.
            val params = mutableMapOf<String, Any>(
                "questionType" to questionType,
                "contentText" to content.trim(),
                "appChannel" to AccountManager.getChannel(),
                "appVersion" to (Constants.versionName ?: ""),
                "model" to Build.MODEL,
                "androidVersion" to "Android ${Build.VERSION.RELEASE}",
                "imageList" to images.toMutableList(),
            )

            mApi.saveComplaint(params).awaitFirst().run {
                // The caller gets the server result only on success with a non-null result, and
                // BooleanResult(false) in every other case.
                if (isSuccess() && result != null) result else BooleanResult(false)
            }
        } catch (e: NoSuchElementException) {
            BooleanResult(false)
        } catch (e: Exception) {
            BooleanResult(false)
        }
    }
}
