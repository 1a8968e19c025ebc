/*
 * Shows the coupon page: the screen composable feeds the view model's state into a loading and
 * page-tracking wrapper, and the content composable draws two tabs above a coupon list and a rules
 * section. Selecting a tab writes selectedTabIndex straight into the view model's mutable state. A
 * keyed effect then loads that tab's list only when it is null or empty. With a null model the
 * content still draws, but loads, tab state changes and navigation do nothing.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.mine.coupon.CouponListView
import com.bridenia.echoloan.ui.mine.coupon.CouponRulesView
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.viewmodel.CouponViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.nav.Nav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Composable
fun CouponsScreen() {
    val pageId = "My_coupons_page"
    val model:CouponViewModel = viewModel()
    // collectAsState recomposes on each uiState emission, so isLoading and the lists passed below
    // stay current.
    val uiState by model.uiState.collectAsState()
    baseScreen(isLoading = uiState.isLoading, pageName=pageId, onPageEvent ={ TrackEventHelper.trackPageView(it, pageId, "") } ) {
        CouponsContent(uiState, model)
    }
}

@Composable
fun CouponsContent(uiState: CouponViewModel.CouponUiState, model: CouponViewModel? = null) {
    // Keyed on Unit, so it runs once when the content enters composition, with the load moved to
    // Dispatchers.IO.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO){
            model?.loadAvailableCoupons()
        }
    }
    // Also runs on first composition, so on tab 0 it can call loadAvailableCoupons alongside the
    // effect above while the list is still empty; indices other than 0 or 1 load nothing.
    LaunchedEffect(uiState.selectedTabIndex) {
        when (uiState.selectedTabIndex) {
            0 -> {
                if (uiState.availableCoupons.isNullOrEmpty()) {
                    model?.loadAvailableCoupons()
                }
            }
            1 -> {
                if (uiState.unavailableCoupons.isNullOrEmpty()) {
                    model?.loadUnavailableCoupons()
                }
            }
        }
    }

    // The tab index lives only in the view model, and the tabs re-read it from uiState.
    val onTabSelected: (Int) -> Unit = { index ->
        model?.let {
            it.mutableUiState.update { currentState ->
                currentState.copy(selectedTabIndex = index)
            }
        }
    }

    val onUseClick: (CouponsBean) -> Unit = {
        // Handle coupon use action
        if (model != null) {
            // The pressed coupon is ignored, so every press goes to MainDestination(0).
            Nav.offAllTo(MainDestination(0))
        }
    }

    Scaffold(topBar = {}) {
        Column(modifier = Modifier.fillMaxSize().padding(it).background(Color(0xFFF0F3F5)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 顶部 Tab 区
            CustomTabs(modifier = Modifier.background(Color.White),listOf("Available", "Unavailable").toList(),selectedTabIndex = uiState.selectedTabIndex, onTabSelected = {
                onTabSelected.invoke(it)
                TrackEventHelper.trackButtonUploadNow(null, eventName = "coupon", detail = if(it == 0) "Available" else "Unavailable")
            })


            // 中部优惠券列表
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Index 0 shows available coupons with true and 1 shows unavailable ones with
                // false; any other index leaves the box empty.
                when (uiState.selectedTabIndex) {
                    0 -> CouponListView(uiState.availableCoupons, model, true, onUseClick)
                    1 -> CouponListView(uiState.unavailableCoupons, model, false, onUseClick)
                }
            }

            // Drawn after the weighted box, so the list takes the remaining height and the rules
            // stay at the bottom.
            CouponRulesView()

        }
    }



}
