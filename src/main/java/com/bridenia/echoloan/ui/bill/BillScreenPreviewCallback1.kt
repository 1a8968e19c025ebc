/*
 * Builds the bill screen with one sample order and two bill cycles to show the list state. Its
 * view model is null, so loading, refresh and channel selection do nothing. It lacks a @Preview
 * annotation, unlike BillScreenPreview2.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.model.BillCycleBean
import com.ng.loan.dompet.model.OrderBean

/**
 * Callable from other composables or previews; it cannot be rendered by the preview tool on its
 * own.
 */
@Composable
fun BillScreenPreview() {
    MaterialTheme {
        // The order has state "01", an empty repaymentList and amountDue "12345", so the list is
        // not empty and the content path is taken.
        BillScreen(state = MainScreenState(), uiState = MainViewModel.BillUiState(
            repayList = listOf(OrderBean(
                amountDue = "12345",
                channel = "",
                expiredDate = "2323",
                clientId = "",
                amountIssued = "123",
                installments = 1,
                overdueFeeAmount = "",
                repayedAmount = "",
                termUnit = "",
                bankNo = "",
                termValue = 0,
                accountName = "",
                bizId = 0,
                createDatetime = "343243",
                loanMode = "",
                state = "01",
                accountNo = "",
                lid = 1234,
                status = "",
                repaymentList = listOf()
            )),
            billCycleList = arrayListOf(
                BillCycleBean(
                    billDate = "123",
                    selectPosition = 1
                ),
                BillCycleBean(
                    billDate = "1232",
                    selectPosition = 2
                )
            )
        ), viewModel = null)
    }
}
