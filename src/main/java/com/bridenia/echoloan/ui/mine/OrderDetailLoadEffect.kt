/*
 * Suspend function object that, when run with a CoroutineScope, calls the view model's
 * loadOrderDetail for the OrderBean it was built with.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.dompet.model.OrderBean
import kotlinx.coroutines.CoroutineScope

/** LaunchedEffect block: loadOrderDetail(orderBean) */
internal class OrderDetailLoadEffect(
    private val viewModel: OrderDetailViewModel,
    private val orderBean: OrderBean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadOrderDetail(orderBean)
    }
}
