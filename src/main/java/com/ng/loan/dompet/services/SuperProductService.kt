/*
 * Retrofit endpoints for super-product orders: listing orders, loading one order's detail, and
 * loading its repayment history. Each posts a string map as the body and returns a Flowable of
 * BaseResponse, whose nullable layers callers must unwrap.
 */
package com.ng.loan.dompet.services

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.LoanMainBean
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepayBean
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface SuperProductService {
    /**
     * List super order.
     */
    @POST("loanmarket/ng/v2/order-list")
    fun getOrderList(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<List<OrderBean?>?>?>

    /**
     * Super order detail.
     */
    @POST("loanmarket/order-detail")
    fun getOrderDetail(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<LoanMainBean?>?>

    /**
     * Super order repay history.
     */
    @POST("V2/order/repayment/history")
    fun getRepaymentHistory(
        @Body param: Map<String, String>
    ): Flowable<BaseResponse<RepayBean?>?>
}
