/*
 * Sends three account-deletion requests as suspend calls and returns each reply after passing it
 * through BaseRepository's unwrap. Each method builds a string-keyed map, calls the matching
 * DeleteAccountService method, and suspends on the first item the returned publisher emits. The
 * apply and terminate requests both send the login phone in international form and the customer
 * id. The status check sends an empty map.
 */
package com.bridenia.echoloan.repository

import android.app.Application

import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.CheckAccountStatusResp
import com.ng.loan.dompet.model.CommonModel
import com.ng.loan.dompet.services.DeleteAccountService
import com.ng.loan.dompet.utils.StringUtils

import app.network.ApiClient

import kotlinx.coroutines.reactive.awaitFirst

import javax.inject.Singleton

@Singleton
class DeleteAccountRepository(application: Application) : BaseRepository() {

    /**
     * Built on the first call; the default lazy mode synchronizes, so concurrent first callers
     * share one instance.
     */
    private val mApi: DeleteAccountService by lazy { ApiClient.createService(DeleteAccountService::class.java) }

    suspend fun applyTerminationDeleteAccount(): CommonModel? {
        val map = hashMapOf<String, Any>()
        // A null conversion result becomes an empty string, so the map never holds null.
        map["phone"] = StringUtils.toInternationalPhone(AppDataManager.getLoginPhone()) ?: ""
        map["custId"] = SwitchDispatcher.getCustomerId() ?: ""
        val call = mApi.terminateAccountDeletion(map)
        // awaitFirst throws NoSuchElementException if the publisher completes without emitting.
        val response = call.awaitFirst()
        return unwrap(response!!)
    }

    suspend fun checkAccountStatus(): CheckAccountStatusResp? {
        val map = hashMapOf<String, Any>()
        // Unlike the other two requests, this one carries no phone or customer id.
        val call = mApi.checkAccountDeletionStatus(map)
        val response = call.awaitFirst()
        return unwrap(response!!)
    }

    suspend fun applyDeleteAccount(): CommonModel? {
        val map = hashMapOf<String, Any>()
        map["phone"] = StringUtils.toInternationalPhone(AppDataManager.getLoginPhone()) ?: ""
        map["custId"] = SwitchDispatcher.getCustomerId() ?: ""
        val call = mApi.applyAccountDeletion(map)
        val response = call.awaitFirst()
        return unwrap(response!!)
    }

}
