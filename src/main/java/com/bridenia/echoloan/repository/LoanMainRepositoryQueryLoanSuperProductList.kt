/*
 * Returns a new list of the super products whose clientId differs from Constants.appId.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.model.LoanSuperProductResp

internal fun LoanMainRepository.filterLoanSuperProducts(listDataInfo: BaseResponse<*>): List<LoanSuperProductResp> {
    // listDataInfo.getResult() 实际运行时是一个 List
    @Suppress("UNCHECKED_CAST") val list = listDataInfo.unwrapResult() as List<LoanSuperProductResp>
    val newList = mutableListOf<LoanSuperProductResp>()
    list.forEach { item ->
        if (item.clientId != Constants.appId) {
            newList.add(item)
        }
    }
    return newList

}
