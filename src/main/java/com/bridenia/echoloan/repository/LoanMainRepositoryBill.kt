package com.bridenia.echoloan.repository

import app.network.ApiClient
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.DeductBean
import com.ng.loan.dompet.services.LoanService
import kotlinx.coroutines.reactive.awaitFirst

private fun superProductFlag(superProduct: Boolean) = if (superProduct) "true" else ""

/** The cards repayments are deducted from (bankCard/getDeductCard), with their authorization status. */
suspend fun LoanMainRepository.queryDeductCard(superProduct: Boolean): List<BankCardBean>? =
    mBaseApi.getDeductCards(mapOf("mid" to (AccountManager.getInstance().getMid() ?: ""), "superProduct" to superProductFlag(superProduct)))
        .awaitFirst().unwrapResult()

/** Charges the deduct card of order [bizId] with [amount] for the stages [repaymentWay] (deduct/deduct). */
suspend fun LoanMainRepository.applyDeduct2(
    bizId: String, couponIds: List<String>, amount: String?, repaymentWay: String, superProduct: Boolean,
): DeductBean? = mBaseApi.deduct(mapOf("bizId" to bizId, "couponIds" to couponIds, "amount" to (amount ?: ""),
    "repaymentWay" to repaymentWay, "superProduct" to superProductFlag(superProduct))).awaitFirst().unwrapResult()

/**
 * Asks to deduct repayments from the customer's bound payout card (bankCard/deductBankCard): status true
 * when authorized, else the bank's authorizationUrl.
 */
suspend fun BankCardRepository.bindWithholdBankCard(superProduct: Boolean): Map<String, Any?>? {
    val card = queryBankCards()?.firstOrNull() ?: BankCardBean()
    card.superProduct = superProductFlag(superProduct)
    return ApiClient.createService(LoanService::class.java).deductBankCard(card).awaitFirst().unwrapResult()
}
