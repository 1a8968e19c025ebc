/*
 * Sets repayList in billStateFlow to null through copy, leaving the rest of the bill state as it
 * was.
 */
package com.bridenia.echoloan.viewmodel

import kotlinx.coroutines.flow.update

internal class QueryOrderAvailableCouponsBillReset(private val viewModel: MainViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.billStateFlow.update { it.copy(repayList = null) }
    }
}
