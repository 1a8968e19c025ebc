/*
 * Builds a signed multipart upload for a local image and passes it to uploadService. It returns
 * null instead of a stream when the path is null or empty, when the file does not exist, or when
 * any step throws, so callers must check for null before subscribing.
 */
package com.ng.loan.dompet.services

import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.utils.sign.SignatureUtil
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.TreeMap

class FileUploadUseCase(api: UploadService) {
    @JvmField
    val uploadService: UploadService = api

    fun uploadFile(path: String?): Flowable<*>? {
        try {
            if (path.isNullOrEmpty()) {
                return null
            }
            val file = File(path)
            if (!file.exists()) {
                return null
            }

            // TreeMap keeps the keys sorted, so the parts go out as clientId, mid, sign, userNo;
            // the sign is computed while the map still holds only the other three entries.
            val params = TreeMap<String, String?>().apply {
                put("mid", SwitchDispatcher.getAccountPhone())
                put("clientId", Constants.channelCode)
                put("userNo", SwitchDispatcher.getAccountName())
                put("sign", SignatureUtil.addSign(this, SwitchDispatcher.getAccountToken()))
            }

            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            params.keys.forEach { key ->
                builder.addFormDataPart(key, params[key] ?: "")
            }

            builder.addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )

            val requestBody = builder.build()
            return uploadService.uploadFile(requestBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
