/*
 * Loads the signed-in account's orders by sending its mid to the product service, awaiting the
 * reply and unwrapping it through the base repository.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.services.SuperProductService
import kotlinx.coroutines.reactive.awaitFirst
import app.network.ApiClient
import java.util.TreeMap

class OrderListRepository(application: Application) : BaseRepository() {

    private val mApi by lazy {
        ApiClient.createService(SuperProductService::class.java)
    }

    suspend fun getOrdersList(): MutableList<OrderBean>? {
        val params = TreeMap<String, String>().apply {
            put("mid", AccountManager.getInstance().getMid())
        }
        // Null entries are dropped, but a null unwrapped result stays null instead of becoming an
        // empty list.
        return unwrapResult(mApi.getOrderList(params).awaitFirst()!!)?.filterNotNull()?.toMutableList()
    }
}
