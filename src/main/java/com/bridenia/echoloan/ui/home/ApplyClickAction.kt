package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.BaseCommonViewModel
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.config.AppDataManager

// 申请点击
class ApplyClickAction(
    private val uiState: MainViewModel.MainUiState,
    private val viewModel: MainViewModel?
) : Function0<Unit> {
    /**
     * Does nothing unless clickApplyRequestStrongPermissions is set or when viewModel is null.
     */
    override fun invoke() {
        if (uiState.clickApplyRequestStrongPermissions) {
            BaseCommonViewModel.requestLocationUpdates()

            // Location updates are requested before admittance is submitted with the current
            // AppDataManager.orderType.
            val model: BaseCommonViewModel? = viewModel
            model?.orderAdmittanceSubmit(AppDataManager.orderType)
        }
    }
}
