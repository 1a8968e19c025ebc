/*
 * Holds the view model and three order values as a suspend function value; running it in a
 * coroutine ignores the given scope and only asks the view model to initialise the order.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel
import com.ng.loan.dompet.model.RepayParam
import kotlinx.coroutines.CoroutineScope

internal class ChooseCouponsScreenInitOrder(
    private val viewModel: ChooseCouponViewModel,
    private val bizId: String,
    private val orderAmount: String,
    private val repayParam: RepayParam
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.initOrder(bizId, orderAmount, repayParam)
    }
}
