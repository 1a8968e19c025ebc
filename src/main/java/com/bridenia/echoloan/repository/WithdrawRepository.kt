/*
 * Serves the withdraw flow from the loan service: one call lists products for the last stored
 * bizId, and another asks for a trial quote for a chosen product, amount and optional coupons.
 * Both build a sorted map, await the first response and unwrap it through the base repository.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.ProductTrial
import com.ng.loan.dompet.model.ProductsModel
import com.ng.loan.dompet.services.LoanService
import kotlinx.coroutines.reactive.awaitFirst
import app.network.ApiClient
import java.util.TreeMap

class WithdrawRepository(application: Application) : BaseRepository() {

    private val mApi by lazy {
        ApiClient.createService(LoanService::class.java)
    }

    suspend fun queryProductsList(): List<ProductsModel>? {
        val customerInfo = AccountManager.getInstance().customerInfo
        val params = TreeMap<String, Any>().apply {
            put("superProduct", "")
            put("bizId", AppDataManager.getLastBizId())
            put("doubleLoan", customerInfo?.doubleLoan.toString())
            // typeCodeList is sent as a list, so the map's values are typed Any rather than
            // String.
            put("typeCodeList", listOf("2", "rate_deduction_coupon"))
        }
        return unwrapResult(mApi.findXjdProductList(params).awaitFirst())
    }

    suspend fun fetchTrial(did: String?, loanAmount: String, couponIds: List<String>?): ProductTrial? {
        // No trial without a product id and an amount
        if (did.isNullOrEmpty() || loanAmount.isEmpty()) return null
        val params = TreeMap<String, Any>().apply {
            put("superProduct", "")
            put("did", did)
            put("loanAmount", loanAmount)
            if (couponIds != null) put("couponIds", couponIds)
        }
        val trial = unwrapResult(mApi.getProductTrial(params).awaitFirst())
        // The trial is marked as having coupons only for a non-empty list; a null or empty list
        // leaves it false.
        trial?.hasTrialCoupons = couponIds != null && couponIds.isNotEmpty()
        return trial
    }
}
