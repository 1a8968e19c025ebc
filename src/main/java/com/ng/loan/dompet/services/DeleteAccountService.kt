/*
 * Retrofit endpoints for the account-deletion flow: submit a request, withdraw it, and query its
 * status. Each one posts a map as the request body and returns a Flowable of BaseResponse.
 */
package com.ng.loan.dompet.services

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.CheckAccountStatusResp
import com.ng.loan.dompet.model.CommonModel
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from putting wildcard types such as Map<String, ? extends Object> in the Java
 * signatures that Retrofit inspects.
 */
@JvmSuppressWildcards
interface DeleteAccountService {
    /**
     * Submit an account deletion request.
     */
    @POST("/api/deleteInfo/applyDeleteInfo")
    fun applyAccountDeletion(
        @Body map: Map<String, Any>
    ): Flowable<BaseResponse<CommonModel?>?>

    /**
     * Withdraw (terminate) an account deletion request.
     */
    @POST("/api/deleteInfo/terminationDelete")
    fun terminateAccountDeletion(
        @Body map: Map<String, Any>
    ): Flowable<BaseResponse<CommonModel?>?>

    /**
     * Query the current account deletion status.
     */
    @POST("/api/deleteInfo/checkStatus")
    fun checkAccountDeletionStatus(
        @Body map: Map<String, Any>
    ): Flowable<BaseResponse<CheckAccountStatusResp?>?>
}
