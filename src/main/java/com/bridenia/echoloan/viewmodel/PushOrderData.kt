/*
 * Saves push data for a business id and, on success, stores the id as the last one, queries its
 * live record task and tracks a loan market success event when applicable.
 */
package com.bridenia.echoloan.viewmodel

import com.bridenia.echoloan.repository.savePushDataDevice
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType

internal suspend fun MainViewModel.pushOrderData(tmpBizId: String) {
    val response = mainRepository.savePushDataDevice(tmpBizId)
    // A null response, null data or false skips every step.
    if (response?.data == true) {
        AppDataManager.setLastBizId(tmpBizId)
        val isLoanMarket = AppDataManager.orderType == OrderType.LOAN_MARKET
        queryLiveRecordTask(tmpBizId, "first", isLoanMarket)
        // The order type is read again after the record task has been queried
        if (AppDataManager.orderType == OrderType.LOAN_MARKET) {
            LoanEventer.trackOrder("loan_market_success", tmpBizId)
        }
    }
}
