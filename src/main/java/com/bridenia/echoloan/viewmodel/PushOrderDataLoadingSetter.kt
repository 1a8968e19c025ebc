/*
 * Passes the push order data request's loading flag to the view model's setLoading.
 */
package com.bridenia.echoloan.viewmodel

internal class PushOrderDataLoadingSetter(
    private val viewModel: MainViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setLoading(value)
    }
}
