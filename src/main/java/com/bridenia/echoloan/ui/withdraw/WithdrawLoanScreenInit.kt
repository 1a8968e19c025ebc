package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.config.AccountManager

// Resets the coupon selection, then loads the bound bank cards and the withdraw data.
internal fun initWithdrawLoanScreen(viewModel: WithdrawLoanViewModel) {

    // Installed before either request below is launched.
    viewModel.mainRepository.withdrawCallback = InitDataCallback(viewModel)
    // Cleared on every init, before the bank card and withdraw data requests start.
    viewModel.rateCouponSelected = false
    AccountManager.getInstance().isAbTestOn("APP_ORDER_AMOUNT_STYLE")


    viewModel.queryBindBankCards(true)

    viewModel.launchRequest(
        { viewModel.loadProducts() },
        ProductListHandler(viewModel),
        InitDataError,
        showLoading = InitDataLoading(viewModel)
    )
}
