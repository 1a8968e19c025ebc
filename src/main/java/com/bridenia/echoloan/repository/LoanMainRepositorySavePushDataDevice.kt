package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse

internal suspend fun LoanMainRepository.savePushDataDevice(): BaseResponse<*>? {
    // Delegates to the overload, passing null as its only argument.
    return savePushDataDevice(null)
}
