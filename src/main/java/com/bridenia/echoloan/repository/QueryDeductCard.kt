package com.bridenia.echoloan.repository

/**
 * 代扣卡查询的便捷重载（参数为 false）。
 */
internal suspend fun LoanMainRepository.queryDeductCardDefault(): Boolean {
    // Passes false and returns queryDeductCard's Boolean result unchanged.
    return queryDeductCard(false)
}
