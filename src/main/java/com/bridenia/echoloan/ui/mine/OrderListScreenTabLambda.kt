/*
 * Tab callback that stores the chosen index as currentSelectTab in the view model's UI state.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderListViewModel

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreen$2
 */
internal class OrderListScreenTabLambda(
    private val `$viewModel`: OrderListViewModel
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // Compare-and-set loop: it copies the latest state with the new tab and tries again if
        // another writer changed the value in between, so that write is not lost.
        do {
            val prevValue = `$viewModel`._uiState.value
            val nextValue = prevValue.copy(currentSelectTab = p1)
        } while (!`$viewModel`._uiState.compareAndSet(prevValue, nextValue))
    }
}
