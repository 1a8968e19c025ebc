/*
 * Wraps a BankCardBean callback as a Function1; invoking it passes the given card straight to that
 * callback.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.model.BankCardBean

internal class WithdrawLoanBankItemClick(private val onBankItemClick: (BankCardBean) -> Unit) : Function1<BankCardBean, Unit> {
    override operator fun invoke(it: BankCardBean) = onBankItemClick(it)
}
