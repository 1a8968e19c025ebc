/*
 * Launches a coroutine in the given scope that runs refresh, which calls fetchProducts only when
 * the view model is not null.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 主屏幕：下拉刷新回调，在刷新作用域中启动刷新
 * @param viewModel 视图模型
 * @param refreshScope 刷新协程作用域
 */
fun PullRefreshState(refreshScope: CoroutineScope, viewModel: MainViewModel?) {
    refreshScope.launch {
        refresh(viewModel)
    }
}
