/*
 * Suspending request body that fetches the main loan data from the model's repository and returns
 * it as a LoanMainBean.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.LoanMainBean
import kotlinx.coroutines.CoroutineScope

class FetchProductsAction(
    private val model: MainViewModel
) : suspend CoroutineScope.() -> LoanMainBean {
    override suspend fun invoke(scope: CoroutineScope): LoanMainBean {
        return model.getMainRepository().fetchProducts()
    }
}
