/*
 * With a view model present, it updates the UI state flow, copying the state with
 * showCouponDialogType set to an empty string.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.MainViewModel
import kotlinx.coroutines.flow.update

/**
 * 关闭优惠券对话框
 */
internal class CloseCouponDialogAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        viewModel?.let { vm ->
            vm.uiStateFlow.update { it.copy(showCouponDialogType = "") }
        }
    }
}
