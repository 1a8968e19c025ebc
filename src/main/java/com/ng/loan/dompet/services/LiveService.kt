/*
 * Retrofit endpoints for the liveness step: fetching a living record, license and score, uploading
 * a file, submitting a comment, and checking a timeout. Some return RxJava Flowables and some are
 * suspend functions.
 */
package com.ng.loan.dompet.services

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.BooleanData
import com.ng.loan.dompet.model.LicenseBean
import com.ng.loan.dompet.model.LiveRecordBean
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveService {
    /**
     * Get living information.
     */
    @POST("risk/V2/ng/getCreationOrderLivingInfo")
    fun getLivingRecord(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<LiveRecordBean?>?>

    /**
     * Uses the same path as getLivingRecord, but for coroutine callers it returns the response
     * directly rather than a Flowable.
     */
    @POST("risk/V2/ng/getCreationOrderLivingInfo")
    suspend fun getLivingRecordSuspend(
        @Body param: Map<String, String>
    ): BaseResponse<LiveRecordBean?>?

    @POST("thirdData/V2/getLivingLicense")
    fun getLivingLicense(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<LicenseBean?>?>

    @POST("thirdData/V3/getLivingScoreBylivenessId")
    fun getLivingScore(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<LiveRecordBean?>?>

    /**
     * Takes an already built body such as a multipart form, and the result carries string
     * key-value data.
     */
    @POST("file/upload")
    suspend fun uploadLivingFile(
        @Body requestBody: RequestBody
    ): BaseResponse<Map<String, String>?>?

    @POST("comment/upload/living")
    fun submitLivingComment(@Body param: Map<String, String>): Flowable<BaseResponse<BooleanData?>?>

    /**
     * The answer is a single BooleanData flag.
     */
    @POST("risk/V3/getCreationOrderLivingTimeOut")
    fun getCreationOrderTimeout(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<BooleanData?>?>

}
