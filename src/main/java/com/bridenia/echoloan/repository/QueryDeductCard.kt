package com.bridenia.echoloan.repository

import com.ng.loan.dompet.model.BankCardBean

/**
 * 代扣卡查询的便捷重载（参数为 false）。
 */
internal suspend fun LoanMainRepository.queryDeductCardDefault(): List<BankCardBean>? {
    // Passes false and returns queryDeductCard's card list unchanged.
    return queryDeductCard(false)
}
