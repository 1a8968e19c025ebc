/*
 * Copies the agreement checkbox into the UI state flow, changing only agreementChecked.
 */
package com.bridenia.echoloan.ui.withdraw

import kotlinx.coroutines.flow.update

/**
 * 描述: 贷款同意逻辑
 * 同意/不同意选项变更时同步到 ViewModel
 */
class WithdrawLoanSetAgreement(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isAgree: Boolean) {
        viewModel.uiStateFlow.update { it.copy(agreementChecked = isAgree) }
    }
}
