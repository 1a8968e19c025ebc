/*
 * Forwards each product-fetch loading state straight to the model's loading flag.
 */
package com.bridenia.echoloan.viewmodel

class FetchProductsLoadingHandler(
    private val model: MainViewModel
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        model.setLoading(isLoading)
    }
}
