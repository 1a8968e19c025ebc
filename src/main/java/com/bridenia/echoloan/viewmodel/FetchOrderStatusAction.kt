package com.bridenia.echoloan.viewmodel

class FetchOrderStatusAction(
    private val model: MainViewModel
) : () -> Unit {
    override fun invoke() {
        // Without a known credit order status the activity list is requested for "UNINIT"
        val orderNo = model.loanMain?.creditOrderList?.status ?: "UNINIT"
        // The error handler is a shared object, while the other three handlers are built around
        // this model.
        model.launchRequest(
            request = { model.fetchActivityAd(orderNo) },
            onSuccess = ActivityBulletinHandler(model),
            onError = ActivityListFailureLogger,
            showLoading = ActivityListLoadingSetter(model)
        )
    }
}
