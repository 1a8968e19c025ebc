package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType

internal suspend fun MainViewModel.pushOrderData(tmpBizId: String) {
    val response = getMainRepository().savePushDataDevice2(tmpBizId)
    // Bookkeeping and tracking run only when the response data is true; a null or false response
    // does nothing.
    if (response?.data == true) {
        AppDataManager.setLastBizId(tmpBizId)
        val isLoanMarket = AppDataManager.orderType == OrderType.LOAN_MARKET
        queryLiveRecordTask(tmpBizId, "first", isLoanMarket)
        // The order type is read again after the record task has been queried
        if (AppDataManager.orderType == OrderType.LOAN_MARKET) {
            getMainRepository().trackHomeEvent("loan_market_success", tmpBizId, "")
        }
    }
}
