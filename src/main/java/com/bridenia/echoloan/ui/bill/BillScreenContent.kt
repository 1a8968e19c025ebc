/*
 * Lays out the bill tab: a transparent title bar above a pull-to-refresh area. That area shows an
 * empty view when there are no orders, otherwise a lazy list built by billScreenItems. The
 * caller's PullRefreshState feeds both the pullRefresh gesture modifier and the indicator, and
 * uiState.isRefreshing controls whether the indicator spins.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BillScreenContent(
    refreshState: PullRefreshState,
    uiState: MainViewModel.BillUiState,
    viewModel: MainViewModel?
) {
    // The outer Box only fills the screen; all children sit in the Column.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Light grey background covers the whole screen behind the title bar and list.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0F3F5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitleBar(
                stringResource(R.string.app_name),
                mode = TitleBarMode.TRANSPARENT,
                showBack = false,
                showDivider = false
            )

            // pullRefresh on this Box makes pulls over the empty view or the list trigger the
            // caller's onRefresh.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(refreshState),
                contentAlignment = Alignment.TopStart
            ) {
                // A null or empty repayList both lead to the empty view.
                if (uiState.repayList.isNullOrEmpty()) {
                    EmptyView()
                } else {
                    // Items come from billScreenItems, which receives the possibly null viewModel.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        content = billScreenItems(uiState, viewModel)
                    )
                }

                // Declared after the list, so it draws on top, centred at the top edge.
                PullRefreshIndicator(
                    refreshing = uiState.isRefreshing,
                    state = refreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }
}
