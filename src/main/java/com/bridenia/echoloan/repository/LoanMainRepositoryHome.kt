package com.bridenia.echoloan.repository

import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CommonModel
import com.ng.loan.dompet.model.LoanMainBean
import kotlinx.coroutines.reactive.awaitFirst

private fun homeParams(vararg extra: Pair<String, String>) =
    mapOf("mid" to AccountManager.getInstance().getMid()) + extra

/** The home page data: the customer's orders and the credit offer (product/V5/origin). */
suspend fun LoanMainRepository.queryLoanMain(): LoanMainBean? =
    mBaseApi.getLoanOrigin(homeParams()).awaitFirst().unwrapResult()

/** The refund state of the customer's deductions ("status"). */
suspend fun LoanMainRepository.checkRefund(): String? =
    mBaseApi.checkRefund(homeParams()).awaitFirst().unwrapResult()?.get("status")

/** Applies for the refund; whether the server took it ("result"). */
suspend fun LoanMainRepository.applyRefund(): Boolean? =
    mBaseApi.applyRefund(homeParams()).awaitFirst().unwrapResult()?.get("result")

/** Sends the device data that the order under review waits for. */
suspend fun LoanMainRepository.savePushDataDevice(bizId: String?): CommonModel? =
    mBaseApi.savePushDataDevice(homeParams("bizId" to (bizId ?: ""))).awaitFirst().unwrapResult()
