/*
 * Each call builds a parameter map holding the customer's mid and a superProduct flag, sends it
 * through LoanService, suspends for the Rx source's first emission and returns what unwrapResult
 * gives for it. awaitFirst throws if the source completes without emitting.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.BankBean
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.BindBankResult
import com.ng.loan.dompet.services.LoanService
import kotlinx.coroutines.reactive.awaitFirst

/** The customer's payout bank cards: the banks to choose from, binding a card, the bound cards. */
class BankCardRepository(application: Application) : BaseRepository() {
    /**
     * The service is created on first use and then reused by every call.
     */
    private val api by lazy { ApiClient.createService(LoanService::class.java) }

    /**
     * The flag is "true" or an empty string; the map is mutable so submitBankCard can add the card
     * fields.
     */
    private fun params(isDefaultCard: Boolean) = mutableMapOf(
        "mid" to AccountManager.getInstance().getMid(),
        "superProduct" to if (isDefaultCard) "true" else ""
    )

    suspend fun fetchBankList(isDefaultCard: Boolean): List<BankBean>? =
        unwrapResult(api.getBankList(params(isDefaultCard)).awaitFirst())

    /** Binds account [account] at the bank [bankId]/[bankCode] ([bankName]) to the customer. */
    suspend fun submitBankCard(bankId: String, bankCode: String, bankName: String, account: String, isDefaultCard: Boolean): BindBankResult? =
        unwrapResult(api.verifyBindBankCard(params(isDefaultCard).apply {
            put("bankId", bankId)
            put("bankCode", bankCode)
            put("bankName", bankName)
            put("cardNo", account)
        }).awaitFirst())

    /**
     * Always sends an empty superProduct flag, whatever product the card was bound under.
     */
    suspend fun queryBankCards(): List<BankCardBean>? = unwrapResult(api.queryCards(params(false)).awaitFirst())
}
