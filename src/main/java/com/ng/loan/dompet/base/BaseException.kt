/*
 * Exception that carries its message and a string error code, which defaults to "Unknown".
 */
package com.ng.loan.dompet.base

class BaseException(var errorMessage: String, var code: String = "Unknown") : java.lang.Exception(errorMessage) {
    companion object {
        const val CODE_NEG_1 = "-1"
        const val CODE_NEG_2 = "-2"
    }
}
