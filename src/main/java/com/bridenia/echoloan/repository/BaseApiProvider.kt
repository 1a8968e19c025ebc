/*
 * Builds a new LoanService through ApiClient.createService each time this object is invoked as a
 * function.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.dompet.services.LoanService
import app.network.ApiClient

/**
 * [LoanMainRepository] 的 mBaseApi 懒加载 provider：构造 [LoanService]。
 */
internal object BaseApiProvider : () -> LoanService {
    override fun invoke(): LoanService = ApiClient.createService(LoanService::class.java)
}
