/*
 * Holds the order detail screen's state in a StateFlow and fills it in two steps: loadOrderDetail
 * first shows the order it was given, then requests repayment data by bizId and attaches the
 * result to that order. The showLoading callback copies the request's loading flag into isLoading.
 * The same call also sets the page name for this order.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.OrderDetailRepository
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OrderDetailViewModel (application: Application) : BaseViewModel(application) {

    val uiState = MutableStateFlow(
        OrderDetailUiState(
            isLoading = false,
            orderDetail = null,
            currentSelectTab = 0

        )
    )
    val uiStateFlow: StateFlow<OrderDetailUiState> = uiState.asStateFlow()


    private val repository: OrderDetailRepository = OrderDetailRepository(application)
    var bizId = ""
    var pageName = ""

    data class OrderDetailUiState(
        val isLoading: Boolean,
        val orderDetail: OrderBean?,
        val currentSelectTab: Int
    )


    fun loadOrderDetail(orderDetail: OrderBean) {
        uiState.update {
            it.copy(orderDetail = orderDetail)
        }
        launchRequest(
            request = {
                repository.getOrderDetail(orderDetail.bizId)
            },
            onSuccess = { bean ->
                uiState.update {
                    // If no order is held yet, a blank OrderBean takes the repayment data, so the
                    // result is not dropped.
                    val detail = it.orderDetail?: OrderBean()
                    detail.repayBean = bean
                    it.copy(orderDetail=detail)
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                uiState.update {
                    it.copy(isLoading = loading)
                }
            },
        )

        bizId = orderDetail.bizId
        /**
         * Chosen from the order passed in, not the fetched one: an outstanding overdue order gives
         * Loan_detail_overdue, an outstanding order that is not overdue gives Loan_detail_wait,
         * and any other order gives Loan_detail_settled.
         */
        var pageName = if(orderDetail.isOutstanding()){
                if(orderDetail.isStateOverdue){
                    "Loan_detail_overdue"
                }else{
                    "Loan_detail_wait"
                }
            }else{
                    "Loan_detail_settled"
            }

        /**
         * The local pageName hides the property of the same name, so only this assignment stores
         * the value.
         */
        this.pageName = pageName

    }

}
