/*
 * Calls the savePushDataDevice overload with null and returns its result.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.dompet.model.CommonModel

internal suspend fun LoanMainRepository.savePushDataDevice(): CommonModel? {
    return savePushDataDevice(null)
}
