/*
 * A single coroutine endpoint that returns the list of channels available for virtual code
 * repayment.
 */
package com.ng.loan.dompet.services

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean
import retrofit2.http.Body
import retrofit2.http.POST

interface RepaymentService {
    /**
     * Query the channels available for virtual code repayment.
     */
    @POST("repayment/ng/v1/route/query-channel-list")
    suspend fun queryRepaymentChannels(
        @Body param: Map<String, String>
    ): BaseResponse<List<VirtualCodeRepaymentChannelsBean>?>?
}
