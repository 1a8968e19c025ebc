/*
 * Stores a non-null trial result in the UI state and opens the order detail dialog in one update;
 * a null result changes nothing.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.model.ProductTrial
import kotlinx.coroutines.flow.update

class FetchTrialSuccess(private val viewModel: WithdrawLoanViewModel) : (ProductTrial?) -> Unit {
    override fun invoke(it: ProductTrial?){
        it?.let { productTrial ->
            viewModel.uiStateFlow.update { it.copy(showOrderDetailDialog = true, productTrial = productTrial) }
        }

    }
}
