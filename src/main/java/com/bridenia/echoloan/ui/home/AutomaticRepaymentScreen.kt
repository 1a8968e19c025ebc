/*
 * Displays the order's repayment amount and due date with a Pay now button. The screen's arguments
 * are copied into the view model once, when the screen first composes. The button calls the view
 * model, and the screen redraws from its state: a loading flag, and a result line whose colour
 * follows success.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.mine.PaymentItem
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.AutomaticRepaymentViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepayParam

/**
 * Automatic repayment: the amount the bill chose and its due date, charged to the deduct card by
 * Pay now; the answer shows below.
 */
@Composable
fun AutomaticRepaymentScreen(order: OrderBean?, repayParam: RepayParam?, superProduct: Boolean) {
    // Taken from the nearest view model store, so the same instance lives across recompositions.
    val viewModel = viewModel<AutomaticRepaymentViewModel>()
    viewModel.observeLifecycle()
    val state by viewModel.state.collectAsState()
    // Keyed on Unit, so this runs once when the screen enters composition. Later changes to the
    // arguments do not reach the view model.
    LaunchedEffect(Unit) {
        viewModel.order = order
        viewModel.repayParam = repayParam
        viewModel.superProduct = superProduct
        // A blank or missing coupon id adds nothing to couponIds.
        repayParam?.couponId?.takeIf { it.isNotBlank() }?.let { viewModel.couponIds.add(it) }
    }
    BasicTitleBarScreen(stringResource(R.string.automatic_repayment), screenName = "Automatic_repayment_page", loading = state.isLoading) {
        Column(Modifier.fillMaxWidth().padding(16.dp).background(Color.White, RoundedCornerShape(16.dp)).padding(bottom = 16.dp)) {
            // Only a blank amountText falls back to amountDue. A null amountText or a null order
            // leaves just the naira sign.
            PaymentItem("Repayment due", "\u20a6" + order?.amountText?.ifBlank { order.amountDue }.orEmpty(), true)
            PaymentItem("Due date", order?.getLatestRepayDate().orEmpty(), false)
            Button(onClick = viewModel::clickRepayment, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(stringResource(R.string.auto_payment_pay_now))
            }
            // Green for success and red otherwise, shown only once showResult is set.
            if (state.showResult) {
                Text(state.resultText, color = if (state.resultSuccess) Color(0xFF21D1B6) else Color(0xFFFA4646), modifier = Modifier.padding(16.dp))
            }
        }
    }
}
