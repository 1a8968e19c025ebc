/*
 * Retrofit endpoints for the message center: listing messages, updating a message's status, and
 * reading the user's message count. Each posts a string map and returns a Flowable of
 * BaseResponse.
 */
package com.ng.loan.dompet.services

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.MessageCenterVO
import com.ng.loan.dompet.model.MessageCountVO
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageCenterService {
    /**
     * Get message list.
     */
    @POST("msg/list")
    fun listMessages(@Body params: Map<String, String>): Flowable<BaseResponse<MessageCenterVO>>

    /**
     * Update message status.
     */
    @POST("msg/updateStatus")
    fun updateMessageStatus(@Body params: Map<String, String>): Flowable<BaseResponse<Any?>>

    /**
     * Get user message count.
     */
    @POST("msg/queryCount")
    fun queryMessageCount(@Body params: Map<String, String>): Flowable<BaseResponse<MessageCountVO?>>
}
