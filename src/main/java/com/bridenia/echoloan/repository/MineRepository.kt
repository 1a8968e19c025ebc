/*
 * loginOut sends an empty map to the cancelAccount endpoint of a lazily created MineService and
 * returns the unwrapped string payload, or null.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.services.MineService
import kotlinx.coroutines.reactive.awaitFirst

class MineRepository(application: Application) : BaseRepository() {


    private val api by lazy {
        ApiClient.createService(MineService::class.java)
    }

    suspend fun loginOut(): String? {
        val params = hashMapOf<String, String>()
        return unwrapResult(api.cancelAccount(params).awaitFirst())
    }
}
