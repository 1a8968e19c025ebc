/*
 * Looks up repayment details for one order: the bizId goes into a sorted map, the service call is
 * awaited, and the base repository unwraps the response.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import com.ng.loan.dompet.model.RepayBean
import com.ng.loan.dompet.services.SuperProductService
import kotlinx.coroutines.reactive.awaitFirst
import app.network.ApiClient
import java.util.TreeMap

class OrderDetailRepository(application: Application) : BaseRepository() {
    private val mApi by lazy {
        ApiClient.createService(SuperProductService::class.java)
    }

    suspend fun getOrderDetail(bizId: String): RepayBean? {
        val params = TreeMap<String, String>().apply {
            put("bizId", bizId)
        }
        // awaitFirst suspends until the publisher emits its first response.
        return unwrapResult(mApi.getRepaymentHistory(params).awaitFirst()!!)
    }
}
