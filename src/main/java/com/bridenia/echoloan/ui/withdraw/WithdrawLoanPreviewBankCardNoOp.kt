/*
 * Accepts any BankCardBean and ignores it, so invoking it does nothing.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.model.BankCardBean

internal object WithdrawLoanPreviewBankCardNoOp : ((BankCardBean) -> Unit) {
    override fun invoke(bankCard: BankCardBean) {
    }
}
