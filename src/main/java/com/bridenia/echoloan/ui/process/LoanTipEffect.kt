/*
 * A suspend effect that receives a coroutine scope. In register mode it marks the loan tip as
 * shown and then asks the view model to query the customer. In any other mode it does nothing.
 */
package com.bridenia.echoloan.ui.process

import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import com.ng.loan.dompet.config.LoanTips
import kotlinx.coroutines.CoroutineScope

class LoanTipEffect(
    private val viewModel: BasicInfoViewModel,
    private val isRegister: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (isRegister) {
            LoanTips.tipShown = true
            viewModel.queryCustomer()
        }
    }
}
