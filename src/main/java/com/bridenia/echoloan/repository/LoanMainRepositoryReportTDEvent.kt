/*
 * Calls the full reportTDEvent with no binding report type and with bindingAfChannel set to false.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse

internal suspend fun LoanMainRepository.reportTDEvent(): BaseResponse<*>? {
    return reportTDEvent(bindingTDReportType = null, bindingAfChannel = false)
}
