/*
 * Logs a failed activity list request as an error, tagged with the method name and the exception's
 * text.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.LoggerUtils

internal object ActivityListFailureLogger : (BaseException) -> Unit {
    override fun invoke(error: BaseException) {
        LoggerUtils.logError("[getActivityList] failure, $error")
    }
}
