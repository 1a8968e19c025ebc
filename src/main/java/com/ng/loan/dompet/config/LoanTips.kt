/*
 * Keeps two mutable, process-wide flags; @JvmField exposes them as static fields to Java.
 */
package com.ng.loan.dompet.config

/**
 * 贷款提示开关配置
 */
class LoanTips {
    companion object {
        @JvmField
        var tipEnabled: Boolean = true

        @JvmField
        var tipShown: Boolean = false
    }
}
