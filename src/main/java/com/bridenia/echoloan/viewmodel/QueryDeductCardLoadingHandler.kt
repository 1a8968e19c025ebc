/*
 * Loading callback for the deduct card query that forwards each loading flag to the view model's
 * setLoading.
 */
package com.bridenia.echoloan.viewmodel

internal class QueryDeductCardLoadingHandler(private val viewModel: MainViewModel) :
    (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        viewModel.setLoading(loading)
    }
}
