/*
 * Asks the view model to fetch products; a null view model does nothing.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.MainViewModel

/**
 * 刷新逻辑
 */
internal fun refresh(viewModel: MainViewModel?) {
    viewModel?.fetchProducts()
}
