/*
 * Draws an order's tab strip and, under a thin divider, the body of the selected tab. Index 0
 * lists repayment stages, each given its position, the stage count and the shared toggle callback.
 * Any other index lists past repayment records, or shows an empty-state message when there are
 * none. The selected tab is not held here: the caller passes selectedTabIndex and gets changes
 * through onTabSelected, so it must recompose with the new index for the body to switch.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bridenia.echoloan.ui.common.PaymentRecordItem
import com.bridenia.echoloan.ui.common.renderEmptyState
import com.bridenia.echoloan.viewmodel.OrderDetailViewModel

@Composable
internal fun ColumnScope.renderTabContent(
    tabs: Array<String>,
    uiState: OrderDetailViewModel.OrderDetailUiState,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    onToggle: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tabs array is copied into a new List on each recomposition before it reaches
        // CustomTabs.
        CustomTabs(
            modifier = Modifier
                .padding(top = 20.dp)
                .background(Color.White),
            tabs = tabs.toList(),
            selectedTabIndex = selectedTabIndex,
            onTabSelected = onTabSelected
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(top = 12.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE1E6E0)
        )

        // Only index 0 shows stages; every other value, including one past the tab count, falls to
        // the history branch.
        if (selectedTabIndex == 0) {
            // If orderDetail or its repaymentList is null, nothing is drawn below the divider and
            // no empty-state message appears, unlike the history tab; an empty list gives an empty
            // padded Column.
            uiState.orderDetail?.repaymentList?.let { repaymentList ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 15.dp, end = 16.dp, bottom = 20.dp)
                ) {
                    // index is zero-based: a three-stage list yields items 0, 1 and 2, each with
                    // total 3.
                    repaymentList.forEachIndexed { index, stageDetail ->
                        RepaymentStageItem(
                            stage = stageDetail,
                            index = index,
                            total = repaymentList.size,
                            onToggle = onToggle
                        )
                    }
                }
            }
        } else {
            val historyRepaymentList = uiState.orderDetail?.repayBean?.historyRepaymentList
            // A null list and an empty list both lead to the same empty-state message.
            if (historyRepaymentList.isNullOrEmpty()) {
                renderEmptyState(message = "No repayment records available")
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                ) {
                    // Each record carries its own 15dp top padding, so the gap above the first
                    // record also comes from it.
                    historyRepaymentList.forEach { item ->
                        PaymentRecordItem(
                            repaymentRecordBean = item,
                            modifier = Modifier
                                .padding(top = 15.dp)
                        )
                    }
                }
            }
        }
    }
}
