/*
 * Uploads a local image file as a multipart form through LiveService and returns the reply after
 * unwrapResult. The account phone, channel code and account name go into a sorted map, and a
 * signature computed from those fields and the account token is added to it. Every map entry
 * becomes a form field, followed by the file part. A null, empty or nonexistent path returns null
 * before any network call.
 */
package com.bridenia.echoloan.repository

import android.app.Application

import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.services.LiveService
import com.ng.loan.dompet.utils.sign.SignatureUtil

import app.network.ApiClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File
import java.util.TreeMap

import kotlin.LazyThreadSafetyMode

class FileUploadRepository(application: Application) : BaseRepository() {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so threads racing on first access may
     * each create a service.
     */
    private val uploadApi: LiveService by lazy(LazyThreadSafetyMode.NONE){
        ApiClient.createService(LiveService::class.java)
    }

    suspend fun uploadImage(path: String?): Any? {
        if(path.isNullOrEmpty())return null
        val file = File(path)
        if(!file.exists())return null
        // TreeMap sorts the keys, so the form fields are added in the order clientId, mid, sign,
        // userNo.
        val map = TreeMap<String, String?>().apply {
            put("mid", SwitchDispatcher.getAccountPhone())
            put("clientId", Constants.channelCode)
            put("userNo", SwitchDispatcher.getAccountName())
            // signature is computed over the fields added above
            put("sign", SignatureUtil.addSign(this, SwitchDispatcher.getAccountToken()))
        }
        val multipart = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            for (key in map.keys) {
                // A null value is sent as an empty field.
                addFormDataPart(key, map[key] ?: "")
            }
            // The part is always labeled image/jpeg, whatever the file's actual format.
            addFormDataPart("file", file.name,
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
        }.build()

        val response = uploadApi.uploadLivingFile(multipart)
        return unwrapResult(response!!)
    }

}
