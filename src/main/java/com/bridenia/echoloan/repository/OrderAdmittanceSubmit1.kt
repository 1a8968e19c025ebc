/*
 * Delegates to submitOrderAdmittance, passing null for both arguments.
 */
package com.bridenia.echoloan.repository

/**
 * 订单准入提交的便捷重载（两个参数均为 null）。
 */
internal suspend fun LoanMainRepository.orderAdmittanceSubmit() {
    return submitOrderAdmittance(null, null)
}
